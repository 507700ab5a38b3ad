/*
 * Builds ffmpeg command lines as lists of strings and runs them from an Android activity. onCreate
 * asks the ffmpeg library to load its binary and stores the binary's path under the app's files
 * directory. The builders start a fresh list in the shared cmd field with that path, add input,
 * filter and codec options, and end with the output path. Most builders then call processRunnable,
 * which hands cmd to createProcess for a ProcessBuilder-backed ProcessRunnable and calls its run()
 * directly; some return the list instead and leave running it to the caller. getDurationString and
 * its helpers turn whole seconds into HH:MM:SS strings for -ss and -t.
 */
package com.example.androidffmpeg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the command builder. Its instance fields hold the binary path and the last
 * built command, so every builder call shares one mutable cmd, and calls from several threads at
 * once would overwrite each other's list.
 */
public class FfmpegAndroid extends Activity {
    /**
     * Set to this activity in onCreate. loadFFmpeg and the install-path lookup both read it, so it
     * has to be assigned before either runs, which is the order onCreate uses.
     */
    Context context;
    /**
     * The command most recently built. Each builder that proceeds replaces it with a new
     * LinkedList whose first element is the binary path and whose last element is the output path.
     * processRunnable always runs whatever this field holds at the moment it is called.
     */
    private List<String> cmd;
    private File ffmpegFile;
    /**
     * Absolute path of the ffmpeg binary, set once in onCreate. Builders put it first in the
     * argument list, so a builder called before onCreate would put null there.
     */
    private String mFfmpegInstallPath;
    private String videoPath;

    /**
     * Sets up the context, starts loading the binary and fixes the install path. The builders
     * depend on that last step having run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before loadFFmpeg because that method passes this.context to
        // FFmpeg.getInstance.
        this.context = this;
        // Starts loading the binary. If the library reports the device as unsupported, the alert
        // dialog appears, and the activity finishes when its button is pressed.
        loadFFmpeg();
        // A null environment makes getFFmpeg return the bare path with no KEY=VALUE prefix. The
        // path is only built as a string here; nothing checks that the file exists or that loading
        // succeeded.
        this.mFfmpegInstallPath = getFFmpeg(this.context, null);
    }

    /**
     * Joins the app-private files directory with the fixed name ffmpeg, so the binary is expected
     * at <filesDir>/ffmpeg.
     */
    static String getFFmpeg(Context context) {
        return getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";
    }

    // Prefixes the binary path with "KEY=VALUE " pairs from the environment map
    static String getFFmpeg(Context context, Map<String, String> environment) {
        // Starts empty, so a null or empty map yields the bare path. Example: a map holding A=1
        // gives "A=1 " followed by the path; with several entries, their order is the map's
        // iteration order.
        String ffmpeg = "";
        if (environment != null) {
            for (Map.Entry<String, String> entry : environment.entrySet()) {
                ffmpeg = ffmpeg + entry.getKey() + "=" + entry.getValue() + " ";
            }
        }
        // Appends the bare path from the one-argument overload after any prefix built above.
        return ffmpeg + getFFmpeg(context);
    }

    /**
     * Wraps Context.getFilesDir, the app's private internal storage directory.
     */
    static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * Gets the library's FFmpeg instance for this context and asks it to load the binary. The
     * handler only logs each stage, so success or failure shows up in logcat but changes no field.
     * Only FFmpegNotSupportedException leads to a visible action.
     */
    private void loadFFmpeg() {
        FFmpeg ffmpeg = FFmpeg.getInstance(this.context);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                    Log.d("ffmpeg loading started!", "");
                }

                @Override
                public void onFailure() {
                    Log.d("ffmpeg loading failed! ", "");
                }

                @Override
                public void onSuccess() {
                    Log.d("ffmpeg loading success!", "");
                }

                @Override
                public void onFinish() {
                    Log.d("ffmpeg loading finish! ", "");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Thrown by loadBinary when the library decides the device cannot run its binary. The
            // dialog then offers a single button that closes the activity.
            displayFfmpegAlert();
        }
    }

    /**
     * Builds a dialog with one neutral button. Pressing it calls finish on the enclosing activity
     * through FfmpegAndroid.this, because a plain this inside the callback would mean the callback
     * object.
     */
    private void displayFfmpegAlert() {
        new MaterialDialog.Builder(this).title("Ffmpeg Failed!").content("Device does not support.").neutralText("Finish").onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                FfmpegAndroid.this.finish();
            }
        }).show();
    }

    /**
     * Overlays the image at logoPath on the video and returns the list without running it. The
     * list is also left in cmd, so a later processRunnable call on this instance runs exactly this
     * command.
     */
    public List<String> watermarkLogo(Context activity, String videoPath, String logoPath, int time, String size, String position, String output) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(logoPath);
        // Position names here are camelCase: center, topRight, topLeft, bottomLeft, bottomRight.
        // Any other value adds no -filter_complex at all. Overlay x:y is the logo's top-left
        // corner: with a 1280x720 video and a 200x100 logo, center gives 540:310 and topRight
        // gives 1070:10.
        if (position.equals("center")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2");
        } else if (position.equals("topRight")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w-overlay_w-10:10");
        } else if (position.equals("topLeft")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=10:10");
        } else if (position.equals("bottomLeft")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=10:main_h-overlay_h-10");
        } else if (position.equals("bottomRight")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w-overlay_w-10:main_h-overlay_h-10");
        }
        // Limits output duration to time seconds written as a decimal; 15 becomes "15.0".
        this.cmd.add("-t");
        this.cmd.add(time + ".0");
        // Re-encodes video with x264 at the fastest preset and audio at 44.1 kHz, stereo, 128
        // kbit/s. -strict -2 lets ffmpeg use its experimental encoders, such as its built-in AAC.
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-ar");
        this.cmd.add("44100");
        this.cmd.add("-ac");
        this.cmd.add("2");
        this.cmd.add("-ab");
        this.cmd.add("128k");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(output);
        return this.cmd;
    }

    /**
     * Writes a single frame (-vframes 1) through the image2 muxer, which gives the first decoded
     * frame of the video. The list is returned without being run.
     */
    public List<String> extractImageFromVideo(Context activity, String videoPath, String imagePath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-f");
        this.cmd.add("image2");
        this.cmd.add("-vframes");
        this.cmd.add("1");
        this.cmd.add(imagePath);
        return this.cmd;
    }

    /**
     * -loop 1 makes the single image repeat indefinitely, so the -t of 15 seconds is what ends the
     * output. yuv420p keeps the H.264 result playable in common players instead of inheriting the
     * image's pixel format.
     */
    public void imageToVideo(Context activity, String imagePath, String videoPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-loop");
        this.cmd.add("1");
        this.cmd.add("-i");
        this.cmd.add(imagePath);
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-t");
        this.cmd.add("00:00:15");
        this.cmd.add("-pix_fmt");
        this.cmd.add("yuv420p");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add(videoPath);
        processRunnable(activity);
    }

    /**
     * Applies the caller's video filter only when filterCmd is not the empty string. With an empty
     * string, the video is just re-encoded with x264 ultrafast, and in both cases the audio is
     * stream-copied.
     */
    public void portraitRotate(Context activity, String videoPath, String filterCmd, String videoPath_updated) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        if (!"".equals(filterCmd)) {
            this.cmd.add("-vf");
            this.cmd.add(filterCmd);
        }
        this.cmd.add("-c:a");
        this.cmd.add("copy");
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(videoPath_updated);
        processRunnable(activity);
    }

    /**
     * Copies both streams without re-encoding and sets the first video stream's rotate metadata to
     * 0, so players no longer apply a stored rotation to it.
     */
    public void overlayImageOnVideo(Context activity, String videoPath, String videoPath_updated) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-metadata:s:v:0");
        this.cmd.add("rotate=0");
        this.cmd.add("-c:v");
        this.cmd.add("copy");
        this.cmd.add("-c:a");
        this.cmd.add("copy");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(videoPath_updated);
        processRunnable(activity);
    }

    /**
     * [1:v][0:v]overlay places the second input on top of the first, centred, converts the result
     * to yuv420p and labels it [out]. Mapping [out] plus 0:a takes audio from the first input
     * only; if that input has no audio stream, the map matches nothing and ffmpeg stops with an
     * error. -shortest ends output with the shorter mapped stream, and -t caps it at 15 seconds.
     */
    public void overlayVideoOnImage(Context activity, String videoPath, String videoPath2, String videoPath_updated) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(videoPath2);
        this.cmd.add("-t");
        this.cmd.add("00:00:15");
        this.cmd.add("-filter_complex");
        this.cmd.add("[1:v][0:v]overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2,format=yuv420p[out]");
        this.cmd.add("-map");
        this.cmd.add("[out]");
        this.cmd.add("-map");
        this.cmd.add("0:a");
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-ar");
        this.cmd.add("44100");
        this.cmd.add("-ac");
        this.cmd.add("2");
        this.cmd.add("-b:a");
        this.cmd.add("128k");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add("-shortest");
        this.cmd.add(videoPath_updated);
        processRunnable(activity);
    }

    /**
     * Scales to a square of scaleValue by scaleValue pixels regardless of the source aspect ratio;
     * 256 gives scale=256:256.
     */
    public void scalingImage(Context activity, String imagePath, int scaleValue, String imagePath_updated) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(imagePath);
        this.cmd.add("-vf");
        this.cmd.add("scale=" + scaleValue + ":" + scaleValue);
        this.cmd.add(imagePath_updated);
        processRunnable(activity);
    }

    /**
     * transpose=1 rotates the picture 90 degrees clockwise and swaps width and height. That forces
     * a video re-encode, while the audio is copied as is.
     */
    public void transposeVideo(Context activity, String videoPath, String videoPath_updated) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-vf");
        this.cmd.add("transpose=1");
        this.cmd.add("-c:a");
        this.cmd.add("copy");
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(videoPath_updated);
        processRunnable(activity);
    }

    /**
     * Width is scaleValue and height comes from the aspect ratio, forced even as x264 with yuv420p
     * needs. Example: 1920x1080 at scaleValue 640 gives ow/a = 360, /2 = 180, trunc 180, times 2 =
     * 360, so 640x360. Output is cut at 15 seconds.
     */
    public void scalingVideo(Context activity, String videoPath, int scaleValue, String videoPath_updated) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-t");
        this.cmd.add("00:00:15");
        this.cmd.add("-vf");
        this.cmd.add("scale=" + scaleValue + ":trunc(ow/a/2)*2");
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-c:a");
        this.cmd.add("copy");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(videoPath_updated);
        processRunnable(activity);
    }

    /**
     * Re-encodes to the H.264 baseline profile with stereo 44.1 kHz audio at 128 kbit/s. -movflags
     * faststart moves the MP4 index to the start of the file, so playback can begin before the
     * whole file is read.
     */
    public void videoConverter(Context activity, String videoPath, String videoPath_updated) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-profile:v");
        this.cmd.add("baseline");
        this.cmd.add("-c:a");
        this.cmd.add("libfaac");
        this.cmd.add("-ar");
        this.cmd.add("44100");
        this.cmd.add("-ac");
        this.cmd.add("2");
        this.cmd.add("-b:a");
        this.cmd.add("128k");
        this.cmd.add("-movflags");
        this.cmd.add("faststart");
        this.cmd.add(videoPath_updated);
        processRunnable(activity);
    }

    /**
     * -map 0:0 and -map 1:0 take the first stream of each input, so the video file's first stream
     * must be video and the audio file's first stream must be audio.
     */
    public void addAudioToVideo(Context activity, String videoPath, String audioPath, String newVideoPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(audioPath);
        this.cmd.add("-map");
        this.cmd.add("0:0");
        this.cmd.add("-map");
        this.cmd.add("1:0");
        // The check is case-sensitive: a path ending in .mp4 copies the video, while any other
        // ending, including .MP4, gets an x264 re-encode. Audio goes to AAC in both branches.
        if (videoPath.endsWith(".mp4")) {
            this.cmd.add("-c:v");
            this.cmd.add("copy");
            this.cmd.add("-c:a");
            this.cmd.add("aac");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
        } else {
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-c:a");
            this.cmd.add("aac");
        }
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(newVideoPath);
        processRunnable(activity);
    }

    /**
     * Uses the same stream mapping as addAudioToVideo and copies the video. No audio codec is
     * given, so ffmpeg picks the default audio encoder for the output file's format.
     */
    public void mixAudioTOVideoVideoMerge(Context activity, String videoPath, String audioPath, String newVideoPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(audioPath);
        this.cmd.add("-map");
        this.cmd.add("0:0");
        this.cmd.add("-map");
        this.cmd.add("1:0");
        this.cmd.add("-c:v");
        this.cmd.add("copy");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(newVideoPath);
        processRunnable(activity);
    }

    /**
     * audioPath comes first in the parameters, but the video is added as input 0 and the audio as
     * input 1, which matches the 0:0 and 1:0 maps. Audio is AAC at 32 kbit/s.
     */
    public void muxAudioVideoJay(Context activity, String audioPath, String videoPath, String newVideoPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(audioPath);
        this.cmd.add("-map");
        this.cmd.add("0:0");
        this.cmd.add("-map");
        this.cmd.add("1:0");
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-c:a");
        this.cmd.add("aac");
        this.cmd.add("-b:a");
        this.cmd.add("32k");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(newVideoPath);
        processRunnable(activity);
    }

    public void compressVideo(Context activity, String videoPath, String newVideoPath) {
        // Returns after a short toast, before cmd is touched, when either path is null.
        if (videoPath == null || newVideoPath == null) {
            Toast.makeText(activity, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
            return;
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        // Both branches use x264 ultrafast with a CRF setting; a higher CRF trades quality for a
        // smaller file. .3gp input gets CRF 33 with its audio copied. Other input has its audio
        // encoded by the format's default encoder at 32 kbit/s.
        if (videoPath.endsWith(".3gp")) {
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-crf");
            this.cmd.add("33");
            this.cmd.add("-b:a");
            this.cmd.add("32k");
            this.cmd.add("-c:a");
            this.cmd.add("copy");
        } else {
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-crf");
            this.cmd.add("32.5  ");
            this.cmd.add("-b:a");
            this.cmd.add("32k");
        }
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(newVideoPath);
        processRunnable(activity);
    }

    /**
     * -f concat before -i selects the concat demuxer, so input is a text file listing the clips,
     * not a media file. -c copy joins them without re-encoding, which needs the listed clips to
     * share codecs and stream parameters.
     */
    public void concateVideo(Context activity, String input, String output) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-f");
        this.cmd.add("concat");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-c");
        this.cmd.add("copy");
        this.cmd.add(output);
        processRunnable(activity);
    }

    /**
     * Runs through createProcess directly instead of processRunnable. The effect is the same,
     * because the list passed is this.cmd. Video is copied, and audio is set to 64 kbit/s at 44.1
     * kHz.
     */
    public void convert3gpToMp4(Context context, String videoPath, String newVideoPath) {
        if (videoPath == null || newVideoPath == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-qscale");
        this.cmd.add("0");
        this.cmd.add("-ab");
        this.cmd.add("64k");
        this.cmd.add("-ar");
        this.cmd.add("44100");
        this.cmd.add("-vcodec");
        this.cmd.add("copy");
        this.cmd.add(newVideoPath);
        ProcessRunnable processRunnable = createProcess(this.cmd, context);
        processRunnable.run();
    }

    /**
     * The video file is input 0 and the audio file is input 1, and the first stream of each is
     * mapped. Video is re-encoded with x264 ultrafast and audio with AAC at 32 kbit/s.
     */
    public void muxAudioVideo(Context context, String audioPath, String videoPath, String output) {
        if (audioPath == null || videoPath == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(audioPath);
        this.cmd.add("-map");
        this.cmd.add("0:0");
        this.cmd.add("-map");
        this.cmd.add("1:0");
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-c:a");
        this.cmd.add("aac");
        this.cmd.add("-b:a");
        this.cmd.add("32k");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * No -map is given, so ffmpeg's automatic selection picks the best video stream and the best
     * audio stream across both inputs. Audio is stream-copied and video is re-encoded with x264.
     */
    public void muxAudioVideoBelowKitkat(Context context, String audioPath, String videoPath, String output) {
        if (audioPath == null || videoPath == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(audioPath);
        this.cmd.add("-acodec");
        this.cmd.add("copy");
        this.cmd.add("-vcodec");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * Returns after the toast when any path is null. -t caps the output at times seconds written
     * as HH:MM:SS.0; 90 gives 00:01:30.0.
     */
    public void muxAudioVideo(Context context, String audioPath, String videoPath, int times, String output) {
        if (audioPath == null || videoPath == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
            return;
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(audioPath);
        this.cmd.add("-t");
        this.cmd.add(getDurationString(times) + ".0");
        // The two extension checks are independent. An .mp3 path gets this block and then, since
        // it does not end in .aac, the else block too, so the list carries -c:v copy followed by
        // -c:v libx264; ffmpeg applies the last codec given for a stream.
        if (audioPath.endsWith(".mp3")) {
            this.cmd.add("-vcodec");
            this.cmd.add("libx264");
            this.cmd.add("-acodec");
            this.cmd.add("copy");
        }
        // For .aac audio, aac_adtstoasc rewrites ADTS-framed AAC into the layout MP4 stores, and
        // the audio is copied. No -map is added here, so ffmpeg's default stream selection
        // applies.
        if (audioPath.endsWith(".aac")) {
            this.cmd.add("-bsf:a");
            this.cmd.add("aac_adtstoasc");
            this.cmd.add("-acodec");
            this.cmd.add("copy");
            this.cmd.add("-vcodec");
            this.cmd.add("copy");
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-pix_fmt");
            this.cmd.add("yuv420p");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
        } else {
            this.cmd.add("-map");
            this.cmd.add("0:0");
            this.cmd.add("-map");
            this.cmd.add("1:0");
            this.cmd.add("-c:v");
            this.cmd.add("copy");
            this.cmd.add("-c:a");
            this.cmd.add("libmp3lame");
            this.cmd.add("-ar");
            this.cmd.add("44100");
            this.cmd.add("-aq");
            this.cmd.add("0");
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-pix_fmt");
            this.cmd.add("yuv420p");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
        }
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * Reads the image as a looped image2 input at 1 frame per second and stops after 15 output
     * frames. The time argument sets the frame size, not a duration: 480 gives -s 480x480.
     */
    public void phototovideo(Context context, String input, int time, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-f");
        this.cmd.add("image2");
        this.cmd.add("-r");
        this.cmd.add("1");
        this.cmd.add("-loop");
        this.cmd.add("1");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-vframes");
        this.cmd.add("15");
        this.cmd.add("-s");
        this.cmd.add(time + "x" + time);
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-ac");
        this.cmd.add("2");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * -r placed before -i is an input option, so duration is the rate at which the image sequence
     * is read. "2" shows each image for half a second and "0.5" shows each for two seconds. input
     * is an image2 name, typically a numbered pattern.
     */
    public void imagesToVideoWithDuration(Context context, String duration, String input, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-r");
        this.cmd.add(duration);
        this.cmd.add("-y");
        this.cmd.add("-f");
        this.cmd.add("image2");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * The concat: protocol joins the two files byte for byte before demuxing, which suits formats
     * whose streams can be appended, such as MP3. '|' separates the paths, so neither path may
     * contain it. Streams are copied.
     */
    public void concateAudio(Context context, String input1, String input2, String output) {
        if (context == null || input1 == null || input2 == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add("concat:" + input1 + "|" + input2);
        this.cmd.add("-c");
        this.cmd.add("copy");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * Runs the current cmd synchronously: run() is called directly, so whatever ProcessRunnable
     * does happens on the caller's thread, not on a new one.
     */
    public void processRunnable(Context context) {
        createProcess(this.cmd, context).run();
    }

    /**
     * Each list element becomes one process argument. ProcessBuilder starts no shell, so paths
     * with spaces need no quoting, and shell syntax inside them has no effect. The context travels
     * with the builder into ProcessRunnable.
     */
    public ProcessRunnable createProcess(List<String> cmd, Context activity) {
        return new ProcessRunnable(new ProcessBuilder(cmd), activity);
    }

    /**
     * Reads the input as an image2 sequence at the demuxer's default rate. The output extension
     * chooses the container and codecs.
     */
    public void imagesToVideo(Context context, String input, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-f");
        this.cmd.add("image2");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * -vn drops the video, leaving only the audio, which is encoded to MP3 at 64 kbit/s.
     */
    public void audioFromVideo(Context context, String input, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-vn");
        this.cmd.add("-acodec");
        this.cmd.add("libmp3lame");
        this.cmd.add("-ab");
        this.cmd.add("64k");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * fps=25 writes 25 images per second of video through image2. The output path therefore needs
     * a numbered pattern, such as %03d in the name, to give each frame its own file.
     */
    public void videoToImages(Context context, String input, String output) {
        if ((input == null) | (context == null) || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-f");
        this.cmd.add("image2");
        this.cmd.add("-vf");
        this.cmd.add("fps=fps=25");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * Takes two inputs and copies the audio. Without -map, ffmpeg picks one video and one audio
     * stream by its default rules, and video uses the output format's default encoder.
     */
    public void videoFrmAud_Images(Context context, String input, String input1, String output) {
        if (context == null || input == null || input1 == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-i");
        this.cmd.add(input1);
        this.cmd.add("-acodec");
        this.cmd.add("copy");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * The movie source filter opens input1 from inside the filtergraph, and overlay=10:10 places
     * it 10 pixels in from the top-left corner. Because the path sits inside filter syntax,
     * characters the parser treats specially, such as ':', ',', ';' or '[', change how the string
     * is read.
     */
    public void watermark(Context context, String input, String input1, String output) {
        if (context == null || input == null || input1 == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-vf");
        this.cmd.add("movie=" + input1 + " [watermark]; [in][watermark] overlay=10:10 [out]");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * -ss after -i seeks by decoding from the start and discarding until the start time, then -t
     * keeps the difference. Example: startTime 10 and endTime 75 give -ss 00:00:10 and -t
     * 00:01:05. An end before the start yields 00:00:00. -async 1 aligns only the audio start
     * timestamps.
     */
    public void trimAudio(Context context, String input, int startTime, int endTime, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-acodec");
        this.cmd.add("copy");
        this.cmd.add("-ss");
        this.cmd.add(getDurationString(startTime));
        this.cmd.add("-t");
        this.cmd.add(difference(startTime, endTime));
        this.cmd.add("-async");
        this.cmd.add("1");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * Encodes the audio to stereo MP3 at 128 kbit/s.
     */
    public void audio_conversion(Context context, String input, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-acodec");
        this.cmd.add("libmp3lame");
        this.cmd.add("-ac");
        this.cmd.add("2");
        this.cmd.add("-ab");
        this.cmd.add("128k");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * degree is passed verbatim as the -vf filter string. oppositeTime caps the output length,
     * with 20 giving -t 20.0. Video is re-encoded with x264 and audio with stereo 64 kbit/s
     * settings.
     */
    public void rotateVideo(Context context, String input, int oppositeTime, String degree, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-t");
        this.cmd.add(oppositeTime + ".0");
        this.cmd.add("-vf");
        this.cmd.add(degree);
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-ac");
        this.cmd.add("2");
        this.cmd.add("-b:a");
        this.cmd.add("64k");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * vflip mirrors the picture top to bottom. Output is forced to 30 fps, -strict experimental
     * permits experimental encoders, and audio is copied.
     */
    public void rotateVideo(Context context, String input, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-vf");
        this.cmd.add("vflip");
        this.cmd.add("-r");
        this.cmd.add("30");
        this.cmd.add("-strict");
        this.cmd.add("experimental");
        this.cmd.add("-acodec");
        this.cmd.add("copy");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * amerge joins the channels of the two audio inputs into one multichannel stream and ends when
     * the shortest input ends. The result is encoded with libmp3lame at VBR quality 4.
     */
    public void audioMixing(Context context, String input, String input1, String output) {
        if (context == null || input == null || input1 == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-i");
        this.cmd.add(input1);
        this.cmd.add("-filter_complex");
        this.cmd.add("amerge");
        this.cmd.add("-c:a");
        this.cmd.add("libmp3lame");
        this.cmd.add("-q:a");
        this.cmd.add("4");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * Stream-copies both tracks, using the same -ss/-t arithmetic as trimAudio but with ".0"
     * appended. Start 5 and end 20 give -ss 00:00:05.0 and -t 00:00:15.0. With stream copy, video
     * cuts can only land on keyframes, so the actual start can differ from the requested one.
     */
    public void trimVideo(Context context, String input, int startValue, int endValue, String output) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-ss");
        this.cmd.add(getDurationString(startValue) + ".0");
        this.cmd.add("-t");
        this.cmd.add(difference(startValue, endValue) + ".0");
        this.cmd.add("-async");
        this.cmd.add("1");
        this.cmd.add("-acodec");
        this.cmd.add("copy");
        this.cmd.add("-vcodec");
        this.cmd.add("copy");
        this.cmd.add(output);
        processRunnable(context);
    }

    // Length between start and end as HH:MM:SS, zero if end is before start
    private String difference(int seed_start_val, int stop_end_val) {
        // Equal start and end also give 0, which is formatted as 00:00:00.
        int res = 0;
        if (seed_start_val <= stop_end_val) {
            res = stop_end_val - seed_start_val;
        }
        return getDurationString(res);
    }

    /**
     * Splits whole seconds into hours, minutes and seconds. 3725 gives 3725 / 3600 = 1 hour, (3725
     * % 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05". Hours are not capped at
     * 24: 90000 gives "25:00:00".
     */
    private String getDurationString(int duration) {
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }

    /**
     * Pads single digits with a zero: 0 gives "00", 7 gives "07" and 42 stays "42". Three-digit
     * values, such as 100 hours, come back unpadded as "100".
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Returns the list instead of running it. -t takes start as an HH:MM:SS duration without the
     * ".0" suffix the other builders add.
     */
    public List<String> watermark(Context context, String videoPath, String watermark, String output, int start, String size_vid, String position) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoPath);
        this.cmd.add("-i");
        this.cmd.add(watermark);
        this.cmd.add("-t");
        this.cmd.add(getDurationString(start));
        // Positions here are hyphenated (center, bottom-right, bottom-left, top-right, top-left,
        // bottom-center, top-center), unlike watermarkLogo's camelCase names. Any other value adds
        // no overlay option. With a 1280x720 video and a 200x100 image, bottom-center gives
        // 540:610.
        if (position.equals("center")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2");
        } else if (position.equals("bottom-right")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w-overlay_w-10:main_h-overlay_h-10");
        } else if (position.equals("bottom-left")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=10:main_h-overlay_h-10");
        } else if (position.equals("top-right")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w-overlay_w-10:10");
        } else if (position.equals("top-left")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=10:10");
        } else if (position.equals("bottom-center")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w/2-overlay_w/2:main_h-overlay_h-10");
        } else if (position.equals("top-center")) {
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w/2-overlay_w/2:10");
        }
        // .mp4 input copies the audio and names no video codec, so ffmpeg uses the output format's
        // default video encoder. Other input is re-encoded with x264 and with 44.1 kHz stereo 128
        // kbit/s audio.
        if (videoPath.endsWith(".mp4")) {
            this.cmd.add("-c:a");
            this.cmd.add("copy");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
        } else {
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-ar");
            this.cmd.add("44100");
            this.cmd.add("-ac");
            this.cmd.add("2");
            this.cmd.add("-ab");
            this.cmd.add("128k");
            this.cmd.add("-strict");
            this.cmd.add("-2");
        }
        this.cmd.add(output);
        return this.cmd;
    }

    /**
     * The five recognised where values build identical commands apart from the overlay
     * coordinates. For any other value, cmd is not reassigned, and the method returns whatever
     * list cmd already held, or null if nothing was built yet.
     */
    public List<String> watermark(Context context, String input, String watermark, int time, String output, String where) {
        if (context == null || input == null || watermark == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        if (where.equals("center")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(input);
            this.cmd.add("-i");
            this.cmd.add(watermark);
            this.cmd.add("-t");
            this.cmd.add(time + ".0");
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2");
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-ar");
            this.cmd.add("44100");
            this.cmd.add("-ac");
            this.cmd.add("2");
            this.cmd.add("-b:a");
            this.cmd.add("128k");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(output);
        } else if (where.equals("top-left")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(input);
            this.cmd.add("-i");
            this.cmd.add(watermark);
            this.cmd.add("-t");
            this.cmd.add(time + ".0");
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=10:10");
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-ar");
            this.cmd.add("44100");
            this.cmd.add("-ac");
            this.cmd.add("2");
            this.cmd.add("-b:a");
            this.cmd.add("128k");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(output);
        } else if (where.equals("top-right")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(input);
            this.cmd.add("-i");
            this.cmd.add(watermark);
            this.cmd.add("-t");
            this.cmd.add(time + ".0");
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w-overlay_w-10:10");
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-ar");
            this.cmd.add("44100");
            this.cmd.add("-ac");
            this.cmd.add("2");
            this.cmd.add("-b:a");
            this.cmd.add("128k");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(output);
        } else if (where.equals("bottom-left")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(input);
            this.cmd.add("-i");
            this.cmd.add(watermark);
            this.cmd.add("-t");
            this.cmd.add(time + ".0");
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=10:main_h-overlay_h-10");
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-ar");
            this.cmd.add("44100");
            this.cmd.add("-ac");
            this.cmd.add("2");
            this.cmd.add("-b:a");
            this.cmd.add("128k");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(output);
        } else if (where.equals("bottom-right")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(input);
            this.cmd.add("-i");
            this.cmd.add(watermark);
            this.cmd.add("-t");
            this.cmd.add(time + ".0");
            this.cmd.add("-filter_complex");
            this.cmd.add("overlay=main_w-overlay_w-10:main_h-overlay_h-10");
            this.cmd.add("-c:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-ar");
            this.cmd.add("44100");
            this.cmd.add("-ac");
            this.cmd.add("2");
            this.cmd.add("-b:a");
            this.cmd.add("128k");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(output);
        }
        return this.cmd;
    }

    /**
     * Stops after 300 frames. -ss 00:00:00.0, placed after -i, is an output seek to the very
     * start, so it removes nothing. The output extension picks the format.
     */
    public void vid_imge_frmerate(Context context, String input, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-vframes");
        this.cmd.add("300");
        this.cmd.add("-ss");
        this.cmd.add(getDurationString(0) + ".0");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * -r 20 sets a 20 fps output, and -s cga is ffmpeg's size abbreviation for 320x200. 300 frames
     * at 20 fps cover 15 seconds of output.
     */
    public void sample_imge_frmerate(Context context, String input, String output) {
        if (context == null || input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(input);
        this.cmd.add("-r");
        this.cmd.add("20");
        this.cmd.add("-s");
        this.cmd.add("cga");
        this.cmd.add("-vframes");
        this.cmd.add("300");
        this.cmd.add("-ss");
        this.cmd.add(getDurationString(0) + ".0");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * Uses the same seek and duration arithmetic as trimVideo, then -vn drops the video and the
     * audio is encoded to MP3 at 64 kbit/s. Start 30 and end 45 give -ss 00:00:30.0 and -t
     * 00:00:15.0.
     */
    public void trimAudioFrmVideo(Context context, String Input, int start_time, int end_time, String output) {
        if (context == null || Input == null || output == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(Input);
        this.cmd.add("-ss");
        this.cmd.add(getDurationString(start_time) + ".0");
        this.cmd.add("-t");
        this.cmd.add(difference(start_time, end_time) + ".0");
        this.cmd.add("-vn");
        this.cmd.add("-acodec");
        this.cmd.add("libmp3lame");
        this.cmd.add("-ab");
        this.cmd.add("64k");
        this.cmd.add(output);
        processRunnable(context);
    }

    /**
     * nullsrc makes a blank 640x480 canvas, and each input is re-timed to start at 0 and scaled to
     * 320x240. The inputs are overlaid in turn at (0,0), (320,0), (0,240) and (320,240), giving a
     * 2x2 grid. shortest=1 on each overlay and -shortest end the output with the shortest input,
     * which also bounds the otherwise endless nullsrc.
     */
    public void videoGallery(Context context, String videoFilePath, String videoFilePath1, String videoFilePath2, String videoFilePath3, String outputPath) {
        if (context == null || videoFilePath == null || videoFilePath1 == null || videoFilePath2 == null || videoFilePath3 == null || outputPath == null) {
            Toast.makeText(context, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoFilePath);
        this.cmd.add("-i");
        this.cmd.add(videoFilePath1);
        this.cmd.add("-i");
        this.cmd.add(videoFilePath2);
        this.cmd.add("-i");
        this.cmd.add(videoFilePath3);
        this.cmd.add("-filter_complex");
        this.cmd.add("nullsrc=size=640x480 [base];[0:v] setpts=PTS-STARTPTS, scale=320x240 [upperleft];[1:v] setpts=PTS-STARTPTS, scale=320x240 [upperright];[2:v] setpts=PTS-STARTPTS, scale=320x240 [lowerleft];[3:v] setpts=PTS-STARTPTS, scale=320x240 [lowerright];[base][upperleft] overlay=shortest=1 [tmp1];[tmp1][upperright] overlay=shortest=1:x=320 [tmp2];[tmp2][lowerleft] overlay=shortest=1:y=240 [tmp3];[tmp3][lowerright] overlay=shortest=1:x=320:y=240");
        this.cmd.add("-shortest");
        this.cmd.add(outputPath);
        processRunnable(context);
    }

    /**
     * Slides the second input over the first, with both re-timed to start at 0. Only the filtered
     * [out] is mapped, so the output has no audio. The moving coordinate is linear in t seconds
     * and the other one stays centred. shortest=0 runs the output until the longer input ends. An
     * unrecognised direction builds and runs nothing and leaves cmd unchanged.
     */
    public void transition1(Context context, String videoFilePath, String videoFilePath1, String outputPath, String direction) {
        if (direction.equals("left")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For left, x = -280 + 1400t, so x is -280 at t=0, 0 at t=0.2 and 420 at t=0.5: a fast
            // slide to the right.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -280+(t-0)*1400, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("right")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For right, x = -(-720 + 1400t) = 720 - 1400t, so 720 at t=0 and 20 at t=0.5, moving
            // left.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-720+(t-0)*1400), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("top")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For top, y = -450 + 1400t, entering from above: -450 at t=0 and 250 at t=0.5.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -450+(t-0)*1400, NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("bottom")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For bottom, y = 550 - 1400t, so 550 at t=0 and -150 at t=0.5, moving up.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-550+(t-0)*1400), NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("diagonal")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // overlay's first two positional options are x and y, so both equal 300t: (0,0) at t=0
            // and (300,300) at t=1. There is no if() guard on this branch.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=t*300:t*300:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        }
    }

    /**
     * Uses the same graph, mapping and encoder options as transition1 with slower motion.
     * Unrecognised directions do nothing.
     */
    public void transition2(Context context, String videoFilePath, String videoFilePath1, String outputPath, String direction) {
        if (direction.equals("left")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For left, x = -(-180 + 200t) = 180 - 200t, so 180 at t=0 and -20 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-180+(t-0)*200), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("right")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For right, x = 160 + 200t, so 160 at t=0 and 360 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*200, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("top")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For top, y = 150 - 300t, so 150 at t=0 and -150 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-150+(t-0)*300), NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("bottom")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For bottom, y = 120 + 300t, so 120 at t=0 and 420 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 120+(t-0)*300, NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("diagonal")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For diagonal, x = y = 100t, reaching (200,200) at t=2.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=(t*100):y=(t*100):shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        }
    }

    /**
     * Same structure again at 120 pixels per second, with four directions only; diagonal and any
     * other value build nothing.
     */
    public void transition3(Context context, String videoFilePath, String videoFilePath1, String outputPath, String direction) {
        if (direction.equals("left")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For left, x = 160 + 120t, so 160 at t=0 and 280 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*120, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("right")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For right, x = 160 - 120t, so 160 at t=0 and 40 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-160+(t-0)*120), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("top")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For top, y = 130 + 120t, so 130 at t=0 and 250 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 130+(t-0)*120, NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("bottom")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For bottom, y = 150 - 120t, so 150 at t=0 and 30 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-150+(t-0)*120), NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        }
    }

    /**
     * Same structure at 80 pixels per second, with four directions; other values build nothing.
     */
    public void transition4(Context context, String videoFilePath, String videoFilePath1, String outputPath, String direction) {
        if (direction.equals("left")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For left, x = 180 - 80t, so 180 at t=0 and 100 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-180+(t-0)*80), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("right")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For right, x = 160 + 80t, so 160 at t=0 and 240 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*80, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("top")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For top, y = 150 - 80t, so 150 at t=0 and 70 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-150+(t-0)*80), NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("bottom")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For bottom, y = 140 + 80t, so 140 at t=0 and 220 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 140+(t-0)*80, NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        }
    }

    /**
     * Same structure at 30 to 40 pixels per second, with four directions; other values build
     * nothing.
     */
    public void transition5(Context context, String videoFilePath, String videoFilePath1, String outputPath, String direction) {
        if (direction.equals("left")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For left, x = 160 + 30t, so 160 at t=0 and 190 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), 160+(t-0)*30, NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("right")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For right, x = 160 - 40t, so 160 at t=0 and 120 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x='if(gte(t,0), -(-160+(t-0)*40), NAN)':y=main_h/2-overlay_h/2:shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("top")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For top, y = 150 + 40t, so 150 at t=0 and 190 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), 150+(t-0)*40, NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        } else if (direction.equals("bottom")) {
            this.cmd = new LinkedList<>();
            this.cmd.add(this.mFfmpegInstallPath);
            this.cmd.add("-y");
            this.cmd.add("-i");
            this.cmd.add(videoFilePath);
            this.cmd.add("-i");
            this.cmd.add(videoFilePath1);
            this.cmd.add("-filter_complex");
            // For bottom, y = 130 - 40t, so 130 at t=0 and 90 at t=1.
            this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y='if(gte(t,0), -(-130+(t-0)*40), NAN)':shortest=0[out]");
            this.cmd.add("-map");
            this.cmd.add("[out]");
            this.cmd.add("-codec:v");
            this.cmd.add("libx264");
            this.cmd.add("-preset");
            this.cmd.add("ultrafast");
            this.cmd.add("-strict");
            this.cmd.add("-2");
            this.cmd.add(outputPath);
            processRunnable(context);
        }
    }

    /**
     * A static variant: the second input stays centred on the first for the whole output, with no
     * time-dependent term. Only the video is mapped.
     */
    public void transition6(Context context, String videoFilePath, String videoFilePath1, String outputPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoFilePath);
        this.cmd.add("-i");
        this.cmd.add(videoFilePath1);
        this.cmd.add("-filter_complex");
        this.cmd.add("[0:v]setpts=PTS-STARTPTS[background];[1:v]setpts=PTS-STARTPTS[foreground];[background][foreground]overlay=x=main_w/2-overlay_w/2:y=main_h/2-overlay_h/2:shortest=0[out]");
        this.cmd.add("-map");
        this.cmd.add("[out]");
        this.cmd.add("-codec:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(outputPath);
        processRunnable(context);
    }

    /**
     * Copies the streams into an MPEG-TS container, since -f mpegts fixes the format regardless of
     * the output extension. h264_mp4toannexb rewrites H.264 from MP4's length-prefixed layout to
     * the start-code layout that MPEG-TS carries.
     */
    public void coverttstomp4(Context context, String videoFilePath, String outputPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoFilePath);
        this.cmd.add("-c");
        this.cmd.add("copy");
        this.cmd.add("-bsf:v");
        this.cmd.add("h264_mp4toannexb");
        this.cmd.add("-r");
        this.cmd.add("25");
        this.cmd.add("-f");
        this.cmd.add("mpegts");
        this.cmd.add(outputPath);
        processRunnable(context);
    }

    // Builds a concat input that joins the listed entries once each, in order
    public void concateVideo1(Context activity, List<String> videoList, String output) {
        // For [a, b, c] the loop below builds "a|b|c". An empty list throws on get(0).
        String inputURL = videoList.get(0);
        // The joined names go through the concat: protocol with stream copy, which appends the
        // files byte for byte. A single-element list produces concat: followed by that one path.
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        for (int x = 1; x < videoList.size(); x++) {
            inputURL = inputURL.concat("|" + videoList.get(x));
        }
        this.cmd.add("concat:" + inputURL);
        this.cmd.add("-c");
        this.cmd.add("copy");
        this.cmd.add(output);
        processRunnable(activity);
    }

    /**
     * Always joins exactly six paths with '|'. A null among video2 to video6 is concatenated as
     * the text "null".
     */
    public void concateVideo1(Context activity, String video1, String video2, String video3, String video4, String video5, String video6, String output) {
        if (activity == null || video1 == null || output == null) {
            Toast.makeText(activity, "Need an input and output filepath!", Toast.LENGTH_SHORT).show();
        }
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add("concat:" + video1 + "|" + video2 + "|" + video3 + "|" + video4 + "|" + video5 + "|" + video6);
        this.cmd.add("-c");
        this.cmd.add("copy");
        this.cmd.add(output);
        processRunnable(activity);
    }

    /**
     * Same as muxAudioVideoJay plus -t, which caps the output at time seconds; 75 gives
     * 00:01:15.0. The video is input 0 and the audio input 1, despite the parameter order.
     */
    public void newAudioMuxVideo(Context activity, String audioFile, String videoFile, int time, String outputPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(videoFile);
        this.cmd.add("-i");
        this.cmd.add(audioFile);
        this.cmd.add("-t");
        this.cmd.add(getDurationString(time) + ".0");
        this.cmd.add("-map");
        this.cmd.add("0:0");
        this.cmd.add("-map");
        this.cmd.add("1:0");
        this.cmd.add("-c:v");
        this.cmd.add("libx264");
        this.cmd.add("-preset");
        this.cmd.add("ultrafast");
        this.cmd.add("-c:a");
        this.cmd.add("aac");
        this.cmd.add("-b:a");
        this.cmd.add("32k");
        this.cmd.add("-strict");
        this.cmd.add("-2");
        this.cmd.add(outputPath);
        processRunnable(activity);
    }

    /**
     * Passes only the input and the output, so the output path's extension alone decides the
     * container and the default codecs.
     */
    public void mp4tompg(Context context, String inputfile, String outputPath) {
        this.cmd = new LinkedList<>();
        this.cmd.add(this.mFfmpegInstallPath);
        this.cmd.add("-y");
        this.cmd.add("-i");
        this.cmd.add(inputfile);
        this.cmd.add(outputPath);
        processRunnable(context);
    }
}
