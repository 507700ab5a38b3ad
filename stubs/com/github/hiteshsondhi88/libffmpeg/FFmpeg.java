/*
 * Stand-in for the ffmpeg library's FFmpeg class. The library installs an ffmpeg binary built for
 * devices; this one installs this machine's ffmpeg executable instead, named by the system
 * property "ffmpeg.binary" (/usr/bin/ffmpeg when unset), as <files dir>/ffmpeg.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FFmpeg {

    private final Context context;

    private FFmpeg(Context context) {
        this.context = context;
    }

    public static FFmpeg getInstance(Context context) {
        return new FFmpeg(context);
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        File source = new File(System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg"));
        if (!source.isFile()) {
            throw new FFmpegNotSupportedException("No ffmpeg binary at " + source);
        }
        handler.onStart();
        File target = new File(context.getFilesDir(), "ffmpeg");
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (target.setExecutable(true)) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
        } catch (IOException e) {
            handler.onFailure();
        }
        handler.onFinish();
    }
}
