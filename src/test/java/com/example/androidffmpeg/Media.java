package com.example.androidffmpeg;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test media made and read with this machine's ffmpeg and ffprobe, and the host's part of
 * MediaMetadataRetriever filled from the real file.
 */
public class Media {

    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new AssertionError(String.join(" ", command) + "\n" + output);
        }
        return output;
    }

    /**
     * Waits for the ffmpeg library's install, which runs in the background after the screen is
     * created, and returns the runnable binary in the context's files folder.
     */
    public static File installed(Context context) throws InterruptedException {
        File ffmpeg = new File(context.getFilesDir(), "ffmpeg");
        for (long end = System.currentTimeMillis() + 30000; !ffmpeg.canExecute() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ffmpeg;
    }

    /** Runs ffmpeg with the given arguments, writing output, and returns its path. */
    public static String make(File output, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        command.addAll(Arrays.asList(args));
        command.add(output.getPath());
        run(command.toArray(new String[0]));
        return output.getPath();
    }

    /** A 160x120 video at 25 fps, a key frame each second, with stereo AAC audio. */
    public static String video(File output, int seconds) throws Exception {
        return make(output, "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25", "-f", "lavfi",
                "-i", "sine=sample_rate=44100", "-t", "" + seconds, "-ac", "2", "-c:v", "libx264",
                "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-g", "25", "-c:a", "aac");
    }

    /** ffprobe's key=value lines for the given -show_entries, e.g. "stream=codec_name". */
    public static String probe(String file, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1", file);
    }

    public static double duration(String file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration").trim().substring("duration=".length()));
    }

    /**
     * Registers the video's real size, duration and rotation, and its middle frame (where the
     * thumbnail is taken), with ShadowMediaMetadataRetriever.
     */
    public static void register(String path) throws Exception {
        Map<String, String> values = new HashMap<>(Map.of("rotation", "0"));
        for (String line : run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:stream_side_data=rotation:format=duration", "-of", "default=nw=1", path).split("\n")) {
            String[] pair = line.split("=", 2);
            values.put(pair[0], pair[1]);
        }
        long millis = (long) (Double.parseDouble(values.get("duration")) * 1000);
        // ffprobe gives the display matrix's counter-clockwise angle; Android gives degrees clockwise.
        int rotation = ((-Integer.parseInt(values.get("rotation"))) % 360 + 360) % 360;
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, values.get("width"));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, values.get("height"));
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        String frame = make(File.createTempFile("frame", ".png"), "-ss", "" + millis / 2000.0, "-i", path, "-frames:v", "1");
        addFrame(path, millis * 1000 / 2, BitmapFactory.decodeFile(frame));
    }
}
