/*
 * Drives the FfmpegAndroid activity under Robolectric and checks three things: the ffmpeg binary's
 * install into the files folder, the failure dialog, and the argument lists its command builders
 * produce. Each builder leaves its list in the activity's private cmd field. lastCommand reads
 * that field back, so a check must read it right after the call it is about. The trim checks look
 * only at the built arguments, never at an output file.
 */
package com.example.androidffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FfmpegAndroidTest {

    /**
     * Returns the arguments of the most recent builder call on app; renaming the cmd field makes
     * this fail with NoSuchFieldException.
     */
    private static List<?> lastCommand(FfmpegAndroid app) throws Exception {
        Field cmd = FfmpegAndroid.class.getDeclaredField("cmd");
        cmd.setAccessible(true);
        return (List<?>) cmd.get(app);
    }

    @Test
    public void createInstallsRunnableFfmpegInFilesDir() throws Exception {
        // setup() takes the activity through create and resume, which starts the binary's
        // background install; Media.installed polls until the file is executable.
        FfmpegAndroid app = Robolectric.buildActivity(FfmpegAndroid.class).setup().get();
        File ffmpeg = Media.installed(app);
        assertTrue(ffmpeg.canExecute());
        // Running the copied file with -version shows it is a working ffmpeg, not just a file with
        // the execute bit.
        assertTrue(Media.run(ffmpeg.getPath(), "-version").startsWith("ffmpeg version"));
    }

    @Test
    public void deviceWithoutABinaryShowsDialogWhoseFinishClosesActivity() {
        // With an ABI the library has no binary for, loading fails and the activity answers with
        // the dialog checked below.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
        FfmpegAndroid app = Robolectric.buildActivity(FfmpegAndroid.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ffmpeg Failed!", dialog.getTitleView().getText().toString());
        assertEquals("Device does not support.", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(app.isFinishing());
    }

    @Test
    public void trimLengthsAreHhMmSsAndZeroWhenEndIsBeforeStart() throws Exception {
        FfmpegAndroid app = Robolectric.buildActivity(FfmpegAndroid.class).setup().get();
        // Start 30 s gives 00:00:30.0; the length is end minus start, 95 - 30 = 65 s, written
        // 00:01:05.0.
        app.trimVideo(app, "missing.mp4", 30, 95, "out.mp4");
        assertTrue(lastCommand(app).containsAll(List.of("00:00:30.0", "00:01:05.0")));
        // Start 3725 s is 1 h 2 min 5 s; an end of 3600, before the start, gives a zero length
        // rather than a negative time.
        app.trimAudioFrmVideo(app, "missing.mp4", 3725, 3600, "out.mp3");
        assertTrue(lastCommand(app).containsAll(List.of("01:02:05.0", "00:00:00.0")));
        // trimAudio writes times without the .0 tenth, and hours are not held to two digits:
        // 360000 s is 100:00:00, and the 10 s length is 00:00:10.
        app.trimAudio(app, "missing.mp3", 360000, 360010, "out.mp3");
        assertTrue(lastCommand(app).containsAll(List.of("100:00:00", "00:00:10")));
    }

    @Test
    public void overlayBuildersKnowOnlyTheirOwnPositionNames() {
        FfmpegAndroid app = Robolectric.buildActivity(FfmpegAndroid.class).setup().get();
        // watermarkLogo knows camel-case position names.
        for (String position : new String[]{"center", "topRight", "topLeft", "bottomLeft", "bottomRight"}) {
            assertTrue(app.watermarkLogo(app, "v.mp4", "l.png", 1, "", position, "o.mp4").contains("-filter_complex"));
        }
        // The hyphenated spelling is unknown to watermarkLogo, so no filter is built.
        assertFalse(app.watermarkLogo(app, "v.mp4", "l.png", 1, "", "top-right", "o.mp4").contains("-filter_complex"));
        // The seven-argument watermark knows hyphenated names, including bottom-center and
        // top-center.
        for (String position : new String[]{"center", "top-right", "top-left", "bottom-left", "bottom-right", "bottom-center", "top-center"}) {
            assertTrue(app.watermark(app, "v.mp4", "w.png", "o.mp4", 1, "", position).contains("-filter_complex"));
        }
        assertFalse(app.watermark(app, "v.mp4", "w.png", "o.mp4", 1, "", "topRight").contains("-filter_complex"));
        for (String position : new String[]{"center", "top-left", "top-right", "bottom-left", "bottom-right"}) {
            // The six-argument overload, with the output before the position, knows five
            // hyphenated names but not top-center.
            assertTrue(app.watermark(app, "v.mp4", "w.png", 1, "o.mp4", position).contains("-filter_complex"));
        }
        // An unknown place builds nothing: the previous builder's list comes back.
        List<String> previous = app.extractImageFromVideo(app, "v.mp4", "f.png");
        // assertSame, not assertEquals: the builders return the shared list itself, so the
        // unchanged object from extractImageFromVideo is what comes back.
        assertSame(previous, app.watermark(app, "v.mp4", "w.png", 1, "o.mp4", "top-center"));
    }

    @Test
    public void getFFmpegPrefixesEnvironmentPairs() {
        FfmpegAndroid app = Robolectric.buildActivity(FfmpegAndroid.class).setup().get();
        String path = new File(app.getFilesDir(), "ffmpeg").getAbsolutePath();
        // A null environment gives the bare absolute path of the installed binary.
        assertEquals(path, FfmpegAndroid.getFFmpeg(app, null));
        // LinkedHashMap keeps insertion order, so the pairs come out as A=1 then B=2, each
        // followed by a space, before the path.
        Map<String, String> environment = new LinkedHashMap<>();
        environment.put("A", "1");
        environment.put("B", "2");
        assertEquals("A=1 B=2 " + path, FfmpegAndroid.getFFmpeg(app, environment));
    }
}
