/*
 * Starts the system picker for any video as soon as it is created. When a video comes back,
 * getPath turns its Uri into a file path, and TextActivityNew is started with that path as the
 * "videopath" extra. A file Uri gives its path directly; any other Uri is looked up in the
 * MediaStore DATA column through the content resolver. The launcher finishes after every result,
 * so it never stays on screen.
 */
package com.evnonex.textonvideo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Launcher: asks the system for a video and opens the caption screen on its file path.
 */
public class MainActivity extends Activity {
    private static final int GET_VIDEO = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, GET_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an intent without a Uri starts nothing, but finish
        // below still runs.
        if (requestCode == GET_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, TextActivityNew.class);
            intent.putExtra("videopath", getPath(data.getData()));
            startActivity(intent);
        }
        finish();
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the first column of the first row is read. A null cursor or an empty result leaves
        // path null, and that null is passed on as the extra.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
