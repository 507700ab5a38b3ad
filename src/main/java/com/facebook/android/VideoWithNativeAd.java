package com.facebook.android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evnonex.textonvideo.R;

import java.io.File;

/**
 * Result screen: plays the exported "finalVideo". No ad network is included, so it shows no ad.
 */
public class VideoWithNativeAd extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_with_native_ad);
        final VideoView videoView = (VideoView) findViewById(R.id.finalVideoView);
        String firstFrame = getIntent().getStringExtra("firstFrame");
        // The first frame, where it still exists, is the poster until playback starts.
        if (firstFrame != null && new File(firstFrame).exists()) {
            videoView.setBackground(new BitmapDrawable(getResources(), firstFrame));
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra("finalVideo"));
        videoView.start();
    }
}
