/*
 * Follows one caption round trip. TextActivityNew's Add text starts EditText, the editor is built
 * from that very request and edited, and its own result is fed back into the caption screen. The
 * test then checks text, colour, size and typeface on every preview in
 * CaptionScreensTest.PREVIEWS. Finally a cancelled edit must leave the previews unchanged.
 */
package com.evnonex.textonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.androidffmpeg.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditTextTest {
    @Test
    public void editorHandsTextColourAndSizeToEveryPreview() throws Exception {
        String video = Media.video(new File(Environment.getExternalStorageDirectory(), "clip.mp4"), 1);
        Media.register(video);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TextActivityNew.class).putExtra("videopath", video);
        TextActivityNew screen = Robolectric.buildActivity(TextActivityNew.class, open).setup().get();
        screen.findViewById(R.id.addtext).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditText.class.getName(), request.getComponent().getClassName());

        EditText editor = Robolectric.buildActivity(EditText.class, request).setup().get();
        android.widget.EditText text = editor.findViewById(R.id.captionText);
        SeekBar size = editor.findViewById(R.id.captionSize);
        // Empty text, black and 20 are EditText's own defaults, so these checks hold whether the
        // screen sends those values or no extras at all.
        assertEquals("", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(20, size.getProgress());
        text.setText("Hello video");
        ViewGroup root = (ViewGroup) size.getParent();
        ((ViewGroup) root.getChildAt(1)).getChildAt(2).performClick();
        size.setProgress(35);
        root.getChildAt(3).performClick();
        assertTrue(editor.isFinishing());

        // The editor's own result code and intent are forwarded, so the previews receive exactly
        // what EditText.done put in.
        shadowOf(screen).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        for (int id : CaptionScreensTest.PREVIEWS) {
            TextView preview = screen.findViewById(id);
            assertEquals("Hello video", preview.getText().toString());
            // The expected colour is the background of the view clicked above, and the seek bar's
            // 35 is expected back from getTextSize.
            assertEquals(0xFFF44336, preview.getCurrentTextColor());
            assertEquals(35f, preview.getTextSize(), 0.01);
            assertNotNull(preview.getTypeface());
        }

        // Leaving the editor with Back keeps what the previews show.
        screen.findViewById(R.id.addtext).performClick();
        // RESULT_CANCELED with a null intent is what Back produces, since EditText hands back no
        // data then.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Hello video", ((TextView) screen.findViewById(R.id.EditTextCenter)).getText().toString());
    }
}
