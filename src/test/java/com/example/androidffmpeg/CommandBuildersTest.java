/*
 * Exercises FfmpegAndroid's command builders with the ffmpeg that Media installs. The inputs are a
 * two-second 160x120 clip and small images and tones made from lavfi sources in a temporary
 * folder. Builders that return a command list are run through createProcess(...).run() on the test
 * thread. The rest are only called, and the test expects their output file to exist when they
 * return. Outputs are read back with ffprobe through Media.probe and Media.duration: size, codecs,
 * duration, frame rate or container.
 */
package com.example.androidffmpeg;

import static com.example.androidffmpeg.Media.duration;
import static com.example.androidffmpeg.Media.make;
import static com.example.androidffmpeg.Media.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Each builder's command run by the installed ffmpeg on small media made here, its output read
 * with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandBuildersTest {
    private FfmpegAndroid app;
    private File dir;
    private String video;

    @Before
    public void setUp() throws Exception {
        // Media.installed waits for the activity's ffmpeg install, so every later command can run.
        app = Robolectric.buildActivity(FfmpegAndroid.class).setup().get();
        Media.installed(app);
        // Each test gets a fresh temp folder, so names such as v.3gp or a.mp3 never collide
        // between tests.
        dir = Files.createTempDirectory("builders").toFile();
        video = Media.video(new File(dir, "v.mp4"), 2);
    }

    private String out(String name) {
        return new File(dir, name).getPath();
    }

    private String image() throws Exception {
        // Makes one 80x60 frame of the test pattern.
        return make(new File(dir, "img.png"), "-f", "lavfi", "-i", "testsrc=size=80x60", "-frames:v", "1");
    }

    private String images() throws Exception {
        // Makes five frames at 5 fps, named img001.png to img005.png. The numbered pattern is
        // returned, not a file, for builders that take an image sequence.
        make(new File(dir, "img%03d.png"), "-f", "lavfi", "-i", "testsrc=size=80x60:rate=5", "-frames:v", "5");
        return out("img%03d.png");
    }

    private String tone(String name, int seconds, int frequency) throws Exception {
        // Makes a mono sine tone of the given length; the file extension decides the container and
        // codec.
        return make(new File(dir, name), "-f", "lavfi", "-i", "sine=sample_rate=44100:frequency=" + frequency, "-t", "" + seconds);
    }

    private static void assertDuration(double expected, String file) throws Exception {
        // Durations are compared with 0.15 s of slack.
        assertEquals(expected, duration(file), 0.15);
    }

    private static void assertSize(String size, String file) throws Exception {
        // Turns the probe's "width=160" and "height=120" lines into "160x120".
        assertEquals(size, probe(file, "stream=width,height").replace("width=", "").replace("\nheight=", "x").trim());
    }

    private static void assertStreams(String streams, String file) throws Exception {
        // Turns the codec name on each stream line into one comma-joined string, for example h264
        // then aac becomes "h264,aac".
        assertEquals(streams, probe(file, "stream=codec_name").replace("codec_name=", "").trim().replace('\n', ','));
    }

    private void run(List<String> command) {
        // The returned runnable is run on the test thread, so the file is checked only after it
        // returns.
        app.createProcess(command, app).run();
    }

    @Test
    public void overlayAndWatermark() throws Exception {
        String logo = image();
        // The duration argument 1 gives a one-second output even though the clip lasts two.
        run(app.watermarkLogo(app, video, logo, 1, "", "topRight", out("logo.mp4")));
        assertDuration(1, out("logo.mp4"));
        // This overload has no duration and keeps the full two seconds.
        app.watermark(app, video, logo, out("movie.mp4"));
        assertDuration(2, out("movie.mp4"));
        run(app.watermark(app, video, logo, out("placed.mp4"), 1, "", "bottom-center"));
        assertDuration(1, out("placed.mp4"));
        run(app.watermark(app, video, logo, 1, out("where.mp4"), "center"));
        assertDuration(1, out("where.mp4"));
        app.overlayVideoOnImage(app, video, video, out("over.mp4"));
        // Only the codecs of the overlaid output are checked.
        assertStreams("h264,aac", out("over.mp4"));
    }

    @Test
    public void framesOutOfVideo() throws Exception {
        run(app.extractImageFromVideo(app, video, out("first.png")));
        // The first frame keeps the source's 160x120 size.
        assertSize("160x120", out("first.png"));
        app.videoToImages(app, video, out("a%03d.jpg"));
        // Frame 50 existing from a two-second clip means at least 25 frames per second were
        // written; 50 / 2 s = 25.
        assertTrue(new File(dir, "a050.jpg").exists());
        app.vid_imge_frmerate(app, video, out("b%03d.png"));
        assertTrue(new File(dir, "b050.png").exists());
        app.sample_imge_frmerate(app, video, out("sample.mp4"));
        // Expects a 320x200 output at 20 frames per second.
        assertSize("320x200", out("sample.mp4"));
        assertTrue(probe(out("sample.mp4"), "stream=r_frame_rate").startsWith("r_frame_rate=20/1"));
    }

    @Test
    public void imagesIntoVideo() throws Exception {
        app.imageToVideo(app, image(), out("still.mp4"));
        // A single still becomes a 15-second video.
        assertDuration(15, out("still.mp4"));
        app.phototovideo(app, image(), 64, out("photo.mp4"));
        assertSize("64x64", out("photo.mp4"));
        assertDuration(15, out("photo.mp4"));
        app.imagesToVideo(app, images(), out("images.mp4"));
        // Five images last 0.2 s here. Given "1", the same five last 5 s, one second each.
        assertDuration(0.2, out("images.mp4"));
        app.imagesToVideoWithDuration(app, "1", images(), out("slow.mp4"));
        assertDuration(5, out("slow.mp4"));
    }

    @Test
    public void rotation() throws Exception {
        app.portraitRotate(app, video, "transpose=1", out("portrait.mp4"));
        // All three rotations swap the clip's 160x120 to 120x160.
        assertSize("120x160", out("portrait.mp4"));
        app.transposeVideo(app, video, out("transposed.mp4"));
        assertSize("120x160", out("transposed.mp4"));
        app.rotateVideo(app, video, 1, "transpose=2", out("rotated.mp4"));
        assertSize("120x160", out("rotated.mp4"));
        assertDuration(1, out("rotated.mp4"));
        app.rotateVideo(app, video, out("flipped.mp4"));
        assertTrue(probe(out("flipped.mp4"), "stream=r_frame_rate").startsWith("r_frame_rate=30/1"));
        // Makes a stream copy tagged with a 90-degree rotation, which ffprobe reports as side
        // data.
        String tagged = make(new File(dir, "tagged.mp4"), "-i", video, "-c", "copy", "-metadata:s:v:0", "rotate=90");
        assertTrue(probe(tagged, "stream_side_data=rotation").contains("rotation"));
        app.overlayImageOnVideo(app, tagged, out("upright.mp4"));
        // overlayImageOnVideo must leave no rotation side data in its output.
        assertEquals("", probe(out("upright.mp4"), "stream_side_data=rotation").trim());
    }

    @Test
    public void scaling() throws Exception {
        app.scalingImage(app, image(), 50, out("scaled.png"));
        // The 80x60 image comes out square at 50x50.
        assertSize("50x50", out("scaled.png"));
        app.scalingVideo(app, video, 80, out("scaled.mp4"));
        // Scaling the video to width 80 keeps 4:3, so 160x120 becomes 80x60.
        assertSize("80x60", out("scaled.mp4"));
    }

    @Test
    public void conversion() throws Exception {
        ShadowLog.clear();
        app.videoConverter(app, video, out("converted.mp4"));
        // Debian's ffmpeg has no libfaac: the command reached ffmpeg as written and was refused.
        assertTrue(ShadowLog.getLogsForTag("process_data_info >>>").get(0).msg.contains("Unknown encoder 'libfaac'"));
        // Makes a 3gp file by copying the mp4's streams.
        String phone = make(new File(dir, "v.3gp"), "-i", video, "-c", "copy");
        app.convert3gpToMp4(app, phone, out("from3gp.mp4"));
        assertStreams("h264,aac", out("from3gp.mp4"));
        assertTrue(probe(out("from3gp.mp4"), "stream=sample_rate").contains("44100"));
        app.coverttstomp4(app, video, out("stream.ts"));
        assertTrue(probe(out("stream.ts"), "format=format_name").contains("mpegts"));
        app.mp4tompg(app, video, out("video.mpg"));
        assertTrue(probe(out("video.mpg"), "format=format_name").contains("mpeg"));
        app.audio_conversion(app, tone("tone.wav", 1, 440), out("tone.mp3"));
        assertStreams("mp3", out("tone.mp3"));
        // The one-second mono tone must come out with two channels.
        assertTrue(probe(out("tone.mp3"), "stream=channels").contains("channels=2"));
    }

    @Test
    public void compression() throws Exception {
        app.compressVideo(app, video, out("small.mp4"));
        assertStreams("h264,aac", out("small.mp4"));
        String phone = make(new File(dir, "v.3gp"), "-i", video, "-c", "copy");
        // A 3gp input must also compress to h264 and aac and keep its two seconds.
        app.compressVideo(app, phone, out("small3gp.mp4"));
        assertStreams("h264,aac", out("small3gp.mp4"));
        assertDuration(2, out("small3gp.mp4"));
    }

    @Test
    public void audioAndVideoTogether() throws Exception {
        String mp3 = tone("a.mp3", 2, 300);
        String aac = tone("a.aac", 2, 300);
        app.addAudioToVideo(app, video, mp3, out("added.mp4"));
        assertStreams("h264,aac", out("added.mp4"));
        app.mixAudioTOVideoVideoMerge(app, video, mp3, out("merged.mp4"));
        assertStreams("h264,aac", out("merged.mp4"));
        app.muxAudioVideoJay(app, mp3, video, out("jay.mp4"));
        assertStreams("h264,aac", out("jay.mp4"));
        app.muxAudioVideo(app, mp3, video, out("muxed.mp4"));
        assertStreams("h264,aac", out("muxed.mp4"));
        // With a duration given, the audio codec follows the input: mp3 stays mp3 here, and aac
        // stays aac below.
        app.muxAudioVideo(app, mp3, video, 1, out("muxedmp3.mp4"));
        assertStreams("h264,mp3", out("muxedmp3.mp4"));
        assertDuration(1, out("muxedmp3.mp4"));
        app.muxAudioVideo(app, aac, video, 1, out("muxedaac.mp4"));
        assertStreams("h264,aac", out("muxedaac.mp4"));
        assertDuration(1, out("muxedaac.mp4"));
        app.muxAudioVideoBelowKitkat(app, mp3, video, out("kitkat.mp4"));
        // Only the first stream's codec is checked here.
        assertTrue(probe(out("kitkat.mp4"), "stream=codec_name").startsWith("codec_name=h264"));
        app.newAudioMuxVideo(app, mp3, video, 1, out("new.mp4"));
        assertStreams("h264,aac", out("new.mp4"));
        assertDuration(1, out("new.mp4"));
        app.videoFrmAud_Images(app, images(), mp3, out("slides.mp4"));
        assertStreams("h264,mp3", out("slides.mp4"));
    }

    @Test
    public void joining() throws Exception {
        // Makes a one-second MPEG-TS piece; copying H.264 from mp4 into TS needs the annexb
        // bitstream filter.
        String clip = make(new File(dir, "clip.ts"), "-i", video, "-t", "1", "-c", "copy", "-bsf:v", "h264_mp4toannexb");
        // The list entries are relative, and ffmpeg's concat demuxer resolves them against the
        // list's own folder, where v.mp4 lies.
        String list = Files.writeString(new File(dir, "list.txt").toPath(), "file 'v.mp4'\nfile 'v.mp4'\n").toString();
        app.concateVideo(app, list, out("joined.mp4"));
        // Two copies of the 2 s clip give 4 s.
        assertDuration(4, out("joined.mp4"));
        app.concateVideo1(app, List.of(clip, clip), out("listed.ts"));
        // Two 1 s pieces give 2 s, and the six-argument overload joins six of them for 6 s.
        assertDuration(2, out("listed.ts"));
        app.concateVideo1(app, clip, clip, clip, clip, clip, clip, out("six.ts"));
        assertDuration(6, out("six.ts"));
        app.concateAudio(app, tone("a.mp3", 2, 300), tone("b.mp3", 1, 500), out("ab.mp3"));
        // Joining 2 s and 1 s of audio gives 3 s.
        assertDuration(3, out("ab.mp3"));
    }

    @Test
    public void audio() throws Exception {
        app.audioFromVideo(app, video, out("sound.mp3"));
        assertStreams("mp3", out("sound.mp3"));
        app.trimAudio(app, tone("a.mp3", 2, 300), 1, 2, out("cut.mp3"));
        // Cutting from second 1 to second 2 leaves one second.
        assertDuration(1, out("cut.mp3"));
        app.trimAudioFrmVideo(app, video, 0, 1, out("cutsound.mp3"));
        assertStreams("mp3", out("cutsound.mp3"));
        assertDuration(1, out("cutsound.mp3"));
        app.audioMixing(app, tone("a.mp3", 2, 300), tone("b.mp3", 2, 500), out("mixed.mp3"));
        // Mixing two mono tones must produce a stereo output.
        assertTrue(probe(out("mixed.mp3"), "stream=channels").contains("channels=2"));
    }

    @Test
    public void trimmingVideo() throws Exception {
        app.trimVideo(app, video, 1, 2, out("trimmed.mp4"));
        assertStreams("h264,aac", out("trimmed.mp4"));
        // Cutting 1 s to 2 s of the two-second clip leaves one second.
        assertDuration(1, out("trimmed.mp4"));
    }

    @Test
    public void videoGallery() throws Exception {
        app.videoGallery(app, video, video, video, video, out("gallery.mp4"));
        // Four copies of the clip must come out at 640x480.
        assertSize("640x480", out("gallery.mp4"));
    }

    @Test
    public void transitions() throws Exception {
        // The second clip differs from the first in size and rate: 80x60 at 10 fps, one second
        // long.
        String next = make(new File(dir, "next.mp4"), "-f", "lavfi", "-i", "testsrc=size=80x60:rate=10", "-t", "1");
        // Only transition1 and transition2 are tried with "diagonal".
        for (String direction : new String[]{"left", "right", "top", "bottom", "diagonal"}) {
            app.transition1(app, video, next, out("1" + direction + ".mp4"), direction);
            app.transition2(app, video, next, out("2" + direction + ".mp4"), direction);
        }
        for (String direction : new String[]{"left", "right", "top", "bottom"}) {
            app.transition3(app, video, next, out("3" + direction + ".mp4"), direction);
            app.transition4(app, video, next, out("4" + direction + ".mp4"), direction);
            app.transition5(app, video, next, out("5" + direction + ".mp4"), direction);
        }
        app.transition6(app, video, next, out("6.mp4"));
        for (String name : new String[]{"1left", "1right", "1top", "1bottom", "1diagonal", "2left", "2right",
                "2top", "2bottom", "2diagonal", "3left", "3right", "3top", "3bottom", "4left", "4right",
                "4top", "4bottom", "5left", "5right", "5top", "5bottom", "6"}) {
            assertStreams("h264", out(name + ".mp4"));
            // Every transition output must be video only and last 2 s.
            assertDuration(2, out(name + ".mp4"));
        }
        app.transition1(app, video, next, out("none.mp4"), "sideways");
        // An unknown direction must produce no file at all.
        assertFalse(new File(dir, "none.mp4").exists());
    }
}
