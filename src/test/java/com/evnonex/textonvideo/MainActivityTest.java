/*
 * Checks the launcher on Robolectric. It covers the picker request sent at creation, the caption
 * screen started for a file Uri and for a content Uri, and that the launcher finishes whether or
 * not a video came back. Gallery is a content provider registered under the "gallery" authority.
 * Through it, a content Uri goes down getPath's MediaStore query path.
 */
package com.evnonex.textonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void chosenVideoOpensCaptionScreenAndNothingChosenOpensNothing() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("video/*", request.getType());
        // A file Uri is used as it stands: its path becomes the videopath extra with no query.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/clip.mp4")));
        Intent screen = shadow.getNextStartedActivity();
        assertEquals(TextActivityNew.class.getName(), screen.getComponent().getClassName());
        assertEquals("/sdcard/clip.mp4", screen.getStringExtra("videopath"));
        assertTrue(launcher.isFinishing());

        MainActivity cancelled = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When cancelled with no data, nothing is started, yet the launcher still finishes.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }

    /** A gallery whose videos lie at /sdcard/DCIM/<id>.mp4, answered in the MediaStore DATA column. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever projection the caller asked for; getPath asks only
            // for DATA.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{MediaStore.Video.Media.DATA.equals(projection[0]) ? "/sdcard/DCIM/" + uri.getLastPathSegment() + ".mp4" : null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports video/mp4, and insert, delete and update change nothing.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contentUriResolvesThroughTheMediaStoreDataColumn() {
        // Registers Gallery under the authority used in the Uri below, so the launcher's content
        // resolver reaches it.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/video/42")));
        // The path comes from the DATA column, not from the Uri itself.
        assertEquals("/sdcard/DCIM/42.mp4", shadowOf(launcher).getNextStartedActivity().getStringExtra("videopath"));
    }
}
