/*
 * Stand-in for the ffmpeg library's LoadBinaryResponseHandler (the library is not served by any
 * registry here): the callbacks that FFmpeg.loadBinary reports to, in that order.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
