/*
 * Checks that VideoWithNativeAd plays the video named in its intent and shows the given image
 * behind the view. A real one-second clip and its first frame are made with this machine's ffmpeg.
 * Both paths are passed as the finalVideo and firstFrame extras, and the VideoView is inspected
 * once setup has run.
 */
package com.facebook.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.VideoView;

import com.evnonex.textonvideo.R;
import com.example.androidffmpeg.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoWithNativeAdTest {

    @Test
    public void playsTheFinalVideoWithItsFirstFrameAsPoster() throws Exception {
        // Both files are written under Robolectric's external storage folder, so the paths exist
        // when the activity opens them.
        File folder = Environment.getExternalStorageDirectory();
        String video = Media.video(new File(folder, "final.mp4"), 1);
        String frame = Media.make(new File(folder, "frame.png"), "-i", video, "-frames:v", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWithNativeAd.class)
                .putExtra("finalVideo", video).putExtra("firstFrame", frame);
        VideoView videoView = Robolectric.buildActivity(VideoWithNativeAd.class, intent).setup().get()
                .findViewById(R.id.finalVideoView);
        assertEquals(video, shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        // Media.video makes 160x120 frames, so a background 160 pixels wide shows that the poster
        // is the decoded frame.
        assertEquals(160, ((BitmapDrawable) videoView.getBackground()).getBitmap().getWidth());
    }
}
