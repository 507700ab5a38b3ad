/*
 * Runs the same Robolectric checks on TextActivityNew and TextActivity. Each screen is opened as
 * the launcher opens it, on a two-second clip made and registered by Media. Tests drive the screen
 * with clicks, and caption() feeds it what the editor hands back. Exports are awaited by idling
 * the main looper until the progress dialog closes. The tests then read the overlay PNG written to
 * TextOnVideo, and the intent started for VideoWithNativeAd.
 */
package com.evnonex.textonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.androidffmpeg.Media;
import com.facebook.android.VideoWithNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Both caption screens, opened as the launcher opens them, on a video made with ffmpeg.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CaptionScreensTest {
    /**
     * These are all the preview views either screen has. assertOnlyVisible walks every one of
     * them, so a screen showing two previews at once fails.
     */
    static final int[] PREVIEWS = {R.id.EditTextCenter, R.id.EditTextTopRight, R.id.EditTextTopLeft,
            R.id.EditTextBottomLeft, R.id.EditTextBottomRight, R.id.EditTextBottomCenter, R.id.EditTextTopCenter};

    /**
     * The name pattern puts the screen class into each test's name.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each row holds a screen class and the order in which successive Position presses visit
        // the previews, starting with the first press. TextActivityNew visits seven places and
        // TextActivity five. In both, center comes fifth and the cycle wraps back to top-right.
        return Arrays.asList(
                new Object[]{TextActivityNew.class, new int[]{R.id.EditTextTopRight, R.id.EditTextTopLeft,
                        R.id.EditTextBottomLeft, R.id.EditTextBottomRight, R.id.EditTextCenter,
                        R.id.EditTextBottomCenter, R.id.EditTextTopCenter}},
                new Object[]{TextActivity.class, new int[]{R.id.EditTextTopRight, R.id.EditTextTopLeft,
                        R.id.EditTextBottomLeft, R.id.EditTextBottomRight, R.id.EditTextCenter}});
    }

    private final Class<? extends Activity> screenClass;
    private final int[] places;
    private String video;
    private Activity screen;

    public CaptionScreensTest(Class<? extends Activity> screenClass, int[] places) {
        this.screenClass = screenClass;
        this.places = places;
    }

    @Before
    public void open() throws Exception {
        // The clip is two seconds long, which is the duration each export test expects back from
        // the burned video.
        video = Media.video(new File(Environment.getExternalStorageDirectory(), "clip.mp4"), 2);
        Media.register(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass);
        // setup() takes the screen through create, start and resume. Idling the main looper
        // afterwards runs anything the screen posted while starting, before any test looks at it.
        screen = Robolectric.buildActivity(screenClass, intent.putExtra("videopath", video)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** Hands the screen what the editor hands back. */
    private void caption(String text) {
        click(R.id.addtext);
        // The Add text click must have started an activity; its intent is the request that the
        // fake result is paired with.
        Intent request = shadowOf(screen).getNextStartedActivity();
        // These are the same four extras EditText.done fills: red, size 30 and an italic serif
        // font asset.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("text", text)
                .putExtra("selectedcolor", Color.RED).putExtra("selectedsize", 30)
                .putExtra("selectedstyle", "fonts/DroidSerif-Italic.ttf"));
    }

    private void assertOnlyVisible(int id) {
        for (int preview : PREVIEWS) {
            // Each preview must be visible exactly when it is the given id. INVISIBLE and GONE
            // both count as hidden.
            assertEquals(preview == id, screen.findViewById(preview).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Idles the main looper while the export's progress dialog shows; returns the screen that the
     * export then opened, or null.
     */
    private Intent awaitResultScreen() throws InterruptedException {
        // This needs a dialog already shown by the Done click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls for up to a minute, idling the looper every 50 ms. That lets the work the export
        // posts to the main thread run and close the dialog.
        for (long end = System.currentTimeMillis() + 60000; dialog.isShowing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A dialog still open after the minute fails the test here, not in some later check.
        assertFalse(dialog.isShowing());
        // This is null when the export started nothing, as in the failed-burn test.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void previewShowsThumbnailAndPlayPlaysTheVideo() {
        VideoView videoView = screen.findViewById(R.id.videoViewParent);
        // The poster must be a bitmap 160 pixels wide, the width of the clip Media makes.
        assertEquals(160, ((BitmapDrawable) videoView.getBackground()).getBitmap().getWidth());
        View play = screen.findViewById(R.id.play);
        play.performClick();
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals(video, shadow.getVideoPath());
        assertTrue(videoView.isPlaying());
        assertEquals(View.INVISIBLE, play.getVisibility());
        // Completion is simulated through the listener the screen registered, and it must bring
        // the play button back.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void positionCyclesThroughThePlacesOnceThereIsText() {
        // Before any caption exists, Position only toasts and leaves the center preview as the
        // only one shown.
        click(R.id.position);
        assertEquals("Please enter some text..", ShadowToast.getTextOfLatestToast());
        assertOnlyVisible(R.id.EditTextCenter);
        caption("Hello");
        // There are places.length + 1 presses, so the last press checks the wrap. With five
        // places, press index 5 expects places[5 % 5], which is top-right again.
        for (int press = 0; press <= places.length; press++) {
            click(R.id.position);
            assertOnlyVisible(places[press % places.length]);
        }
    }

    @Test
    public void doneBurnsTheCaptionIntoANewVideoAndOpensTheResult() throws Exception {
        // Done without text only toasts and exports nothing.
        click(R.id.done);
        assertEquals("Please add text before saving...", ShadowToast.getTextOfLatestToast());
        caption("Hello");
        click(R.id.done);
        File folder = new File(Environment.getExternalStorageDirectory(), "TextOnVideo");
        // The overlay is read right after the click, before the looper is idled, so Done must
        // write it at once. The end of the test checks that the file is gone after the export.
        Bitmap overlay = BitmapFactory.decodeFile(new File(folder, "Watermarkimage.png").getPath());
        View videoView = screen.findViewById(R.id.videoViewParent);
        // The overlay must be as wide as the preview's video view and transparent in the corner.
        // Its center, where the default center caption sits, must carry red ink; the comparison
        // forces alpha to opaque because the edges of text can be partly transparent.
        assertEquals(videoView.getWidth(), overlay.getWidth());
        assertEquals(Color.TRANSPARENT, overlay.getPixel(0, 0));
        assertEquals(Color.RED, overlay.getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2) | 0xFF000000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Finalising your video", ((TextView) dialog.findViewById(R.id.progressDialogHeadingText)).getText().toString());

        Intent result = awaitResultScreen();
        assertEquals(VideoWithNativeAd.class.getName(), result.getComponent().getClassName());
        String finalVideo = result.getStringExtra("finalVideo");
        // The output is named with digits and .mp4 directly inside TextOnVideo, for example
        // TextOnVideo/123.mp4.
        assertTrue(finalVideo, finalVideo.matches(folder + "/\\d+\\.mp4"));
        assertEquals(2, Media.duration(finalVideo), 0.1);
        // The result screen receives the extracted first frame as its "firstFrame" poster.
        assertEquals(new File(folder, "frame.png").getPath(), result.getStringExtra("firstFrame"));
        // The first broadcast sent must be the media scan of the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(new File(finalVideo)), scan.getData());
        assertFalse(dialog.isShowing());
        // The dialog's progress bar must have moved above zero during the export.
        assertTrue(((NumberProgressBar) dialog.findViewById(R.id.progressbar)).getProgress() > 0);
        assertFalse(new File(folder, "Watermarkimage.png").exists());
    }

    /** The caption's ink in the overlay that Done wrote, as fractions of its size: left, top, right, bottom. */
    private static float[] captionBounds() {
        // Scans every pixel and widens the box to each one that is not fully transparent. Right
        // and bottom use x + 1 and y + 1, so ink in the last column of a 10-wide bitmap (x = 9)
        // gives right = 1.0. An overlay with no ink returns the starting {1, 1, 0, 0}, a box whose
        // edges are inverted.
        Bitmap overlay = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "TextOnVideo/Watermarkimage.png").getPath());
        int width = overlay.getWidth(), height = overlay.getHeight();
        float[] bounds = {1, 1, 0, 0};
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (overlay.getPixel(x, y) != Color.TRANSPARENT) {
                    bounds = new float[]{Math.min(bounds[0], x / (float) width), Math.min(bounds[1], y / (float) height),
                            Math.max(bounds[2], (x + 1) / (float) width), Math.max(bounds[3], (y + 1) / (float) height)};
                }
            }
        }
        return bounds;
    }

    @Test
    public void cornerCaptionsAreDrawnInTheirCornersAndEachExportWritesItsOwnVideo() throws Exception {
        caption("Hello");
        Set<String> videos = new HashSet<>();
        // Position presses from the start: 1 top-right, 3 bottom-left, 4 bottom-right.
        for (int press = 1; press <= 4; press++) {
            click(R.id.position);
            // The second press, top-left, is skipped; the three exports still cover both left and
            // right and both top and bottom.
            if (press == 2) {
                continue;
            }
            click(R.id.done);
            float[] bounds = captionBounds();
            // Press 1 is top-right, press 3 bottom-left and press 4 bottom-right. "Right" means
            // the ink reaches past 87.5% of the width, and "left" means it stays within the first
            // 12.5%. "Bottom" means its top edge is below the middle, and "top" means its bottom
            // edge is above it.
            boolean right = press != 3, bottom = press != 1;
            assertTrue(Arrays.toString(bounds), right ? bounds[2] > 0.875f : bounds[0] < 0.125f);
            assertTrue(Arrays.toString(bounds), bottom ? bounds[1] > 0.5f : bounds[3] < 0.5f);
            // Each export must finish before the next Position press, because awaitResultScreen
            // takes the latest dialog.
            String finalVideo = awaitResultScreen().getStringExtra("finalVideo");
            assertEquals(2, Media.duration(finalVideo), 0.1);
            videos.add(finalVideo);
        }
        // There must be three distinct paths: each export writes a newly named file and does not
        // overwrite the last one.
        assertEquals(3, videos.size());
    }

    @Test
    public void aFailedBurnToastsAndOpensNoResultScreen() throws Exception {
        caption("Hello");
        // Deleting the source leaves ffmpeg nothing to read, so the burn fails.
        assertTrue(new File(video).delete());
        click(R.id.done);
        Intent result = awaitResultScreen();
        assertEquals("Opps!! something went wrong,  please try again..", ShadowToast.getTextOfLatestToast());
        // The failure still closes the dialog, which awaitResultScreen asserts, but it starts no
        // activity.
        assertNull(result);
    }
}
