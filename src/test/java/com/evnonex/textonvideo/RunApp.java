package com.evnonex.textonvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.example.androidffmpeg.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, its host on this machine (not a test: the test command skips it):
 * mvn -q test -Dtest=RunApp [-Dvideo=file] [-Dscreenshot=file.png]
 * It does the host's part only: it answers the launcher's request for a video with the given file
 * (one made with ffmpeg when none is given), registers that file's real metadata and thumbnail
 * frame, opens the screen that the launcher starts, waits for its ffmpeg install and prints its class
 * and video path.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        String video = System.getProperty("video", "");
        if (video.isEmpty()) {
            video = Media.video(new File(Environment.getExternalStorageDirectory(), "sample.mp4"), 3);
        }
        video = new File(video).getAbsolutePath();
        Media.register(video);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(video))));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screenClass = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Media.installed(screen);
        System.out.println(screen.getClass().getName() + " " + started.getStringExtra("videopath"));

        String screenshot = System.getProperty("screenshot", "");
        if (!screenshot.isEmpty()) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
