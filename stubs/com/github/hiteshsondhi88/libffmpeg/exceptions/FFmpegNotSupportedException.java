/*
 * Stand-in for the ffmpeg library's exception: thrown by FFmpeg.loadBinary when this device has
 * no ffmpeg binary it can run.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
