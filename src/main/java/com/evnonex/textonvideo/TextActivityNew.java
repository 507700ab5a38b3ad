/*
 * Lets the user place styled text over a video and burn it in with ffmpeg. onCreate takes the
 * source path from the launching intent, shows a thumbnail and reads the duration. The addtext
 * button opens an editor activity, and onActivityResult copies its text, color, size and font onto
 * seven positioned TextViews. The position button cycles which of those views is visible and
 * records the choice in textposition. On done, the text is drawn into a transparent bitmap the
 * size of videoView and written as a PNG, then FfmpegCreateFinalVideoTask runs an overlay command
 * and a frame-extraction command in the background, publishes progress parsed from ffmpeg's log
 * and opens the result screen.
 */
package com.evnonex.textonvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.androidffmpeg.FfmpegAndroid;
import com.facebook.android.VideoWithNativeAd;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Processing Edittext text
 */
public class TextActivityNew extends FfmpegAndroid implements View.OnClickListener {

    /**
     * Request code that ties the startActivityForResult call in the addtext branch to the check in
     * onActivityResult.
     */
    private static final int GET_TEXT = 25;
    private RelativeLayout relativeLayout;
    VideoView videoView;
    Button play, position, addText;
    /**
     * Seven overlay views, one per placement. All get the same text, color, size and font, so
     * changing position only swaps which one is visible. insertText is the centered one, and its
     * text and text size also feed the bitmap drawing.
     */
    TextView insertText, EditTextTopRight, EditTextTopLeft, EditTextBottomRight, EditTextBottomLeft,
            EditTextBottomCenter, EditTextTopCenter;
    /**
     * Placement key read by onActivityResult, the drawing methods and the ffmpeg task. It only
     * ever holds one of the seven literals assigned in this class, starting at center.
     */
    String textposition = "center";
    Button done;
    String insertTextStr = "";
    private String videoPath;
    int currentapiVersion;
    Drawable thumbnailDrawable;
    Typeface typeface;
    private int screenWidth;
    MediaController mediaController;
    /**
     * Same file that convertBitmaptoFile writes, so the done branch can hand this path to the
     * ffmpeg task as the watermark image.
     */
    String Imagepath = Environment.getExternalStorageDirectory() + "/TextOnVideo/" + "Watermarkimage" + ".png";
    Display display;
    /**
     * Step in the seven-step position cycle. It runs from 0 to 6 and wraps to 0 on the top-center
     * step.
     */
    private int presscount = 0;
    Bitmap bmThumbnail;
    Context context;
    private String finalOutput;
    /**
     * ffmpeg filter string for the source rotation. Because it is a field, a run whose angle
     * matches none of 90, 180 or 270 keeps the value from an earlier run. It starts empty.
     */
    String transpose = "";
    private int seekbarcount = 100;
    private int gallerycount = 0;
    float txtSize;
    float lineSpace;
    /**
     * Text style sent to the editor and replaced from its result. Color starts as black and size
     * as 20.
     */
    int color = Color.BLACK, size = 20;
    String style = "fonts/DroidSerif-Italic.ttf";
    String text = "";
    private String finalFrame;
    /**
     * Length of the source video in whole seconds, used as the denominator of the progress
     * percentage.
     */
    private int videoDuration;
    String angle;
    String outputImg;
    /**
     * Chunks from stringToArray, overwritten on each call to the two single-line drawing methods.
     */
    ArrayList<String> texts;
    File direct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        // Output folder for the watermark PNG, the extracted frame and the finished videos. mkdir
        // creates only the last folder level.
        direct = new File(Environment.getExternalStorageDirectory() + "/TextOnVideo/");

        if (!direct.exists()) {
            direct.mkdir();      //directory is created;
        }

        context = this;
        currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = getIntent();
        texts = new ArrayList<String>();
        // Everything below reads videoPath, so the caller must pass the source file path under the
        // videopath extra.
        if (intent != null)
            videoPath = intent.getStringExtra("videopath");

        videoView = (VideoView) findViewById(R.id.videoViewParent);

        addText = (Button) findViewById(R.id.addtext);
        position = (Button) findViewById(R.id.position);
        insertText = (TextView) findViewById(R.id.EditTextCenter);
        EditTextTopRight = (TextView) findViewById(R.id.EditTextTopRight);
        EditTextTopLeft = (TextView) findViewById(R.id.EditTextTopLeft);
        EditTextBottomRight = (TextView) findViewById(R.id.EditTextBottomRight);
        EditTextBottomLeft = (TextView) findViewById(R.id.EditTextBottomLeft);
        EditTextBottomCenter = (TextView) findViewById(R.id.EditTextBottomCenter);
        EditTextTopCenter = (TextView) findViewById(R.id.EditTextTopCenter);


        play = (Button) findViewById(R.id.play);
        done = (Button) findViewById(R.id.done);


        addText.setOnClickListener(this);
        position.setOnClickListener(this);
        done.setOnClickListener(this);
        play.setOnClickListener(this);

        // Media controller
        videoView.setMediaController(new MediaController(this));

        // This controller replaces the one set just above. It is anchored to videoView so its bar
        // appears over the video.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        // A thumbnail of the video is used as videoView's background until the play button clears
        // it. onActivityResult puts it back.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

        thumbnailDrawable = new BitmapDrawable(getResources(), thumbnail);
        videoView.setBackground(thumbnailDrawable);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);// the URI video file
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        // METADATA_KEY_DURATION is in milliseconds, so dividing by 1000 truncates to whole
        // seconds; for example 12850 becomes 12. A missing value makes parseInt throw out of
        // onCreate.
        videoDuration = (int) (Integer.parseInt(dur) / 1000L);
        // Frees the retriever once width, height and duration are read.
        // release() declares IOException from API 29 on.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("Constraints", "Duration = " +
                        videoView.getDuration());
            }
        });

        // When playback ends the play button reappears, so the user can start the preview again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Dispatches the four buttons: position cycles the placement, addtext opens the editor, done
     * renders and saves, and play previews the video.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.position:

                // The check uses the text field filled from the editor result, not the TextView
                // content, so cycling is possible only after text has come back from the editor.
                insertTextStr = text;

                if (!insertTextStr.isEmpty()) {
                    // Each press shows the next view and records its key, in the order top-right,
                    // top-left, bottom-left, bottom-right, center, bottom-center, top-center, and
                    // then wraps. presscount, not textposition, decides the next step, so the
                    // first press from the initial center state goes to top-right.
                    if (presscount == 0) {
                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.VISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount++;
                        textposition = "top-right";

                    } else if (presscount == 1) {


                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.VISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount++;
                        textposition = "top-left";

                    } else if (presscount == 2) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.VISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount++;
                        textposition = "bottom-left";

                    } else if (presscount == 3) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.VISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount++;
                        textposition = "bottom-right";

                    } else if (presscount == 4) {

                        insertText.setVisibility(View.VISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount++;
                        textposition = "center";

                    } else if (presscount == 5) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.VISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount++;
                        textposition = "bottom-center";

                    } else if (presscount == 6) {
                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.VISIBLE);
                        // Resetting here closes the cycle, and the next press starts again at
                        // top-right.
                        presscount = 0;
                        textposition = "top-center";
                    }
                } else {
                    Toast.makeText(this, "Please enter some text..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addtext:
                // EditText resolves to a class in this package, because android.widget.EditText is
                // not imported. The current text and style are passed along so the editor starts
                // from them. Its result arrives in onActivityResult under GET_TEXT.
                Intent intent = new Intent(TextActivityNew.this, EditText.class);
                intent.putExtra("text", insertText.getText().toString());
                intent.putExtra("style", style);
                intent.putExtra("color", color);
                intent.putExtra("size", size);
                intent.putExtra("videopath", videoPath);
                startActivityForResult(intent, GET_TEXT);
                break;
            case R.id.done:
                // Saving reads the center view's text. All seven views hold the same string, so
                // the visible placement does not matter here.
                String enterText = insertText.getText().toString();

                if (!enterText.isEmpty()) {
                    Bitmap watermark =
                            Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
                    watermark.eraseColor(Color.TRANSPARENT);

                    // The overlay has to be drawn and written to Imagepath before the task starts,
                    // because the ffmpeg command reads that file. This runs on the main thread and
                    // needs videoView already laid out, since its width and height set the bitmap
                    // size.
                    Bitmap overlay = drawMultilineTextToBitmap(TextActivityNew.this, R.id.EditTextTopLeft, enterText);
                    convertBitmaptoFile(overlay);

                    Log.i("position:" + position, "");
                    if (textposition.length() > 0) {
                        // The task receives, in this order, the source path, the output path, the
                        // watermark image path and the placement key.
                        ProcessFinalVideo(videoPath, finalOutput, Imagepath, textposition);

                    } else {
                        Toast.makeText(this, "Please choose position..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please add text before saving...", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.play:
                // The thumbnail background set in onCreate is cleared so it stops covering the
                // playing video.
                playVideo();
                videoView.setBackgroundColor(Color.TRANSPARENT);
                play.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Writes the bitmap as a PNG to the fixed watermark path and returns that File. An existing
     * file is deleted and recreated, so each save replaces the previous overlay. IO errors are
     * only printed, and the File is returned either way.
     */
    public File convertBitmaptoFile(Bitmap bitmap) {
        File myDir = new File(Environment.getExternalStorageDirectory(), "/TextOnVideo/Watermarkimage.png");

        try {
            if (!myDir.exists()) {
                myDir.createNewFile();


            } else {
                myDir.delete();
                myDir.createNewFile();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The whole image is encoded in
        // memory before any byte reaches disk.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapData = bos.toByteArray();

        // write the bytes in file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myDir);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
            bos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return myDir;


    }

    /**
     * A new task is created on every call, because an AsyncTask instance can be executed only
     * once.
     */
    public void ProcessFinalVideo(String inputPath, String outPath, String imagePath, String position1) {

        FfmpegCreateFinalVideoTask ffmpegCreateFinalVideoTask = new FfmpegCreateFinalVideoTask();

        ffmpegCreateFinalVideoTask.execute(inputPath, outPath, imagePath, position1);
    }

    /**
     * AsyncTask to burn the text image into the video in background
     */
    private class FfmpegCreateFinalVideoTask extends AsyncTask<String, Integer, String> {
        private Dialog dialog;
        private NumberProgressBar progressbar;

        private TextView progressDialogHeadingText;
        /**
         * The file name is the current time in milliseconds when the task is created, so each save
         * writes a separate mp4 in the TextOnVideo folder.
         */
        String FinalVideo = Environment.getExternalStorageDirectory() + "/TextOnVideo/" + System.currentTimeMillis() + ".mp4";

        private String inputpath, outputPath, imagepath, pos;

        @Override
        protected String doInBackground(String... params) {

            inputpath = params[0];
            outputPath = params[1];
            imagepath = params[2];
            pos = params[3];
            outputImg = direct + "/frame.png";

            Log.i("AsyncTask Paramaters", inputpath + " /n " + outputPath);

            // VideoView belongs to the main thread, so pausing a running preview is posted there
            // instead of being called from this background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
            });

            try {
                // Below API 17 the overlay command is built without a rotation filter, because
                // METADATA_KEY_VIDEO_ROTATION exists only from API 17.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    List<String> complexCommand =
                            watermark(context, inputpath, imagepath, videoDuration, FinalVideo, pos);         //ffmpeg command

                    // executeCommand blocks until ffmpeg exits and throws on a nonzero exit. The
                    // overlay pass therefore finishes before a frame is extracted from its output,
                    // and a failed pass skips the extraction.
                    executeCommand(complexCommand);

                    List<String> extractImgcommand = extractImageFromVideo(context, FinalVideo, outputImg);

                    executeCommand(extractImgcommand);
                } else {
                    // A missing or non-numeric rotation value makes parseInt throw, which lands in
                    // the catch below.
                    angle = getVideoRotation(videoPath);
                    // transpose=1 turns the picture 90 degrees clockwise and transpose=2 turns it
                    // 90 degrees counterclockwise. 90 uses one clockwise step, 180 uses two
                    // counterclockwise steps, and 270 uses three clockwise steps.
                    if (Integer.parseInt(angle) == 90) {
                        transpose = "transpose=1";
                    } else if (Integer.parseInt(angle) == 180) {
                        transpose = "transpose=2,transpose=2";

                    } else if (Integer.parseInt(angle) == 270) {
                        transpose = "transpose=1,transpose=1,transpose=1";

                    }
                    List<String> complexCommand =
                            watermark(context, inputpath, imagepath, FinalVideo, videoDuration, transpose, pos);

                    executeCommand(complexCommand);
                    List<String> extractImgcommand = extractImageFromVideo(context, FinalVideo, outputImg);
                    executeCommand(extractImgcommand);


                }
            } catch (Exception e) {

                // On failure a toast is shown and null is returned, so onPostExecute opens no
                // result screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TextActivityNew.this, "Opps!! something went wrong,  please try again..", Toast.LENGTH_LONG).show();

                    }
                });
                return null;
            }
            return FinalVideo;
        }

        /**
         * Runs on the main thread before doInBackground and builds the progress dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(TextActivityNew.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The user cannot dismiss the dialog. onPostExecute closes it after both success and
            // failure.
            dialog.setContentView(R.layout.ad_app_install_popup_progress);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            progressbar = (NumberProgressBar) dialog.findViewById(R.id.progressbar);
            progressDialogHeadingText = (TextView) dialog.findViewById(R.id.progressDialogHeadingText);
            progressDialogHeadingText.setText("Finalising your video");
            // processDuration publishes percentages, so the bar runs from 0 to 100.
            progressbar.setProgress(0);

            progressbar.setMax(100);

            dialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread for each publishProgress call made while ffmpeg's log is
            // read.
            progressbar.setProgress(progress[0]);
        }

        /**
         * ffmpeg writes its log to stderr, so that stream is read to the end before waitFor().
         * Draining it first keeps the process from stalling on a full pipe, and the read only ends
         * when the process closes stderr. Stdout is never read. A failed start or a nonzero exit is
         * thrown.
         */
        void executeCommand(List<String> cmds) throws Exception {
            try {
                Process process =
                        new ProcessBuilder()
                                .command(cmds)
                                .start();

                // read ffmpeg's log output to track progress
                convertStream(process.getErrorStream());

                // Starts nonzero, so an interrupted or failed wait counts as a failure and is
                // thrown below.
                int exitValue = 1;
                try {
                    exitValue = process.waitFor();
                    process.destroy();
                } catch (InterruptedException e) {
                    Log.e("TrimAudio", "Process interrupted!", e);
                } catch (Exception e) {
                }

                // onExit only logs the code. The check after it turns a nonzero exit into an
                // IOException.
                onExit(exitValue);
                if (exitValue != 0) {
                    throw new IOException("ffmpeg exited with " + exitValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

        }

        /**
         * Reads the stream line by line until end of stream. Each line goes to processDuration for
         * progress, and all lines are kept for a single log entry at the end.
         */
        private void convertStream(InputStream is) {
            BufferedReader reader = null;

            StringBuilder build = new StringBuilder();

            try {
                reader = new BufferedReader(new InputStreamReader(is));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    build.append(line + "\n");
                    processDuration(line);
                }
                reader.close();

                if (is != null) {
                    is.close();
                }

            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }


            Log.i("process_data_info >>>", build.toString());

        }

        /**
         * Finds each time= value in an ffmpeg log line and publishes it as a percentage of
         * videoDuration. For example, time=00:01:30.50 against a 180 second video gives 0*3600 +
         * 1*60 + 30.5 = 90.5, and 90.5 / 180 * 100 truncates to 50. A value without three
         * colon-separated parts throws, which is caught and printed, so that line reports nothing.
         */
        private void processDuration(String line) {
            try {
                Scanner s = new Scanner(line);
                double duration = videoDuration;
                // The lookbehind matches only the digits, colons and dots right after time=, not
                // the label itself.
                Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]*");
                String rawTime = null;
                // A horizon of 0 searches the whole line, so several time= values in one line each
                // publish a value.
                while ((rawTime = s.findWithinHorizon(pattern, 0)) != null) {
                    String timeStr[] = rawTime.split(":");
                    double progress = Integer.parseInt(timeStr[0]) * 3600
                            + Integer.parseInt(timeStr[1]) * 60
                            + Double.parseDouble(timeStr[2]);
                    int p = (int) (progress / duration * 100);

                    Log.d("prog: " + p, "");
                    publishProgress(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the main thread. It dismisses the dialog, lets the media scanner index the new
         * video, removes the temporary PNGs and opens the result screen. After a failed save it
         * only dismisses the dialog.
         */
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            dialog.dismiss();
            if (file_url == null) {
                return;
            }
            refreshGallery(FinalVideo);                 //Let the media scanner pick up the new video.
            File delete = new File(Environment.getExternalStorageDirectory() + "/TextOnVideo/Watermarkimage.png");
            File delframe = new File(Environment.getExternalStorageDirectory() + "/TextOnVideo/frame.png");

            if (delete.exists()) {
                delete.delete();
            }
            if (delframe.exists()) {
                delframe.delete();
            }
            Intent i = new Intent(TextActivityNew.this, VideoWithNativeAd.class);
            i.putExtra("finalVideo", file_url);
            i.putExtra("firstFrame", outputImg);

            startActivity(i);


        }
    }

    /**
     * Plays finalOutput when it is set, and otherwise the source video.
     */
    private void playVideo() {

        if (finalOutput != null) {
            videoView.setVideoPath(finalOutput);
        } else {
            videoView.setVideoPath(videoPath);
        }
        videoView.start();
    }

    /**
     * Applies the editor's result to all seven overlay views and shows the one matching
     * textposition. It runs for any result code of the GET_TEXT request. When there is no data,
     * the earlier text and style are applied again.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_TEXT) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setBackground(thumbnailDrawable);
            if (data != null) {
                play.setVisibility(View.INVISIBLE);

                text = data.getStringExtra("text");
                // Missing color and size extras fall back to black and 30. style and text come
                // back null when absent, and the null checks below then skip them.
                color = data.getIntExtra("selectedcolor", Color.BLACK);
                size = data.getIntExtra("selectedsize", 30);
                style = data.getStringExtra("selectedstyle");


            }
            // Only the view for the current placement is shown, so new text keeps the position
            // chosen earlier.
            switch (textposition) {
                case "bottom-right":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.VISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);

                    break;
                case "top-right":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.VISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);

                    break;
                case "top-left":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.VISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);

                    break;
                case "bottom-left":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.VISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);


                    break;
                case "center":
                    insertText.setVisibility(View.VISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);

                    break;
                case "top-center":
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.VISIBLE);

                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);

                    break;
                case "bottom-center":
                    EditTextBottomCenter.setVisibility(View.VISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);

                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);

                    break;
                default:
                    insertText.setVisibility(View.VISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
            }
            // A transparent color is skipped, so the previous color stays.
            if (color != Color.TRANSPARENT) {
                insertText.setTextColor(color);
                EditTextTopRight.setTextColor(color);
                EditTextTopLeft.setTextColor(color);
                EditTextBottomLeft.setTextColor(color);
                EditTextBottomRight.setTextColor(color);
                EditTextBottomCenter.setTextColor(color);
                EditTextTopCenter.setTextColor(color);
            }

            // A size of 0 is skipped. setTextSize takes scaled pixels, so
            // insertText.getTextSize(), which the drawing methods use, returns the value converted
            // to pixels.
            if (size != 0) {
                insertText.setTextSize(size);
                EditTextTopRight.setTextSize(size);
                EditTextTopLeft.setTextSize(size);
                EditTextBottomLeft.setTextSize(size);
                EditTextBottomRight.setTextSize(size);
                EditTextBottomCenter.setTextSize(size);
                EditTextTopCenter.setTextSize(size);
            }

            if (style != null) {
                // style is an asset path, by default fonts/DroidSerif-Italic.ttf. The resulting
                // Typeface is kept in a field because the bitmap drawing uses it too.
                typeface = Typeface.createFromAsset(getAssets(), style);
                insertText.setTypeface(typeface);
                EditTextTopRight.setTypeface(typeface);
                EditTextTopLeft.setTypeface(typeface);
                EditTextBottomLeft.setTypeface(typeface);
                EditTextBottomRight.setTypeface(typeface);
                EditTextBottomCenter.setTypeface(typeface);
                EditTextTopCenter.setTypeface(typeface);

            }


            // Every view gets the same string, which lets position switch views without copying
            // text.
            if (text != null) {

                insertText.setText(text);
                EditTextTopRight.setText(text);
                EditTextTopLeft.setText(text);
                EditTextBottomLeft.setText(text);
                EditTextBottomRight.setText(text);
                EditTextTopCenter.setText(text);
                EditTextBottomCenter.setText(text);
            }
        }
    }

    /**
     * Called by executeCommand with each ffmpeg exit code.
     */
    public void onExit(int exitCode) {
        Log.i("exit code >>>>>>>>..", exitCode + "");

    }

    /**
     * Broadcasts a media scan request for the file URI so the gallery lists the new video.
     */
    private void refreshGallery(String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(mediaScanIntent);

    }

    /**
     * Returns the rotation metadata as a string, for example 90, which the task parses. The
     * retriever is released before returning.
     */
    private String getVideoRotation(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);

        String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        Log.i("video ratation >>>>>>>>", rotation);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    // splits the text into chunks of 20 characters
    public ArrayList<String> stringToArray(String s) {
        // Cuts the string every 20 characters. A 45 character string gives pieces of 20, 20 and 5,
        // and an empty string gives an empty list. The local list shadows the texts field.
        ArrayList<String> texts = new ArrayList<>();
        int len = s.length();
        int gotoindex = 0, index = 0;
        while (index < len) {
            // Index 0 is skipped so the first cut falls at 20 and not at the start.
            if (index != 0 && index % 20 == 0) {

                texts.add(s.substring(gotoindex, index));
                gotoindex = index;

            }
            index++;
        }
        // Adds whatever remains after the last full chunk.
        if (gotoindex < len) {

            texts.add(s.substring(gotoindex, len));
        }
        return texts;
    }

    /**
     * Draws the text as 20 character lines into a transparent bitmap the size of videoView, placed
     * by textposition. The bounds of the first chunk set the origin, except in the centered case,
     * which uses the bounds of the whole text.
     */
    public Bitmap drawTextToBitmap(Context gContext, int gResId, String gText) {
        texts = stringToArray(gText);
        Bitmap mybmp = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        mybmp.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(mybmp);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextSize(insertText.getTextSize());
        Rect bounds = new Rect();

        // text to draw
        paint.getTextBounds(texts.get(0), 0, texts.get(0).length(), bounds);
        // getTextBounds measures from the baseline, so bounds.top is negative. drawText takes a
        // baseline, and adding -bounds.top later puts the top of the glyphs at y.
        int x, y;
        // These comparisons are by reference. They match because textposition is only assigned
        // string literals, which Java interns.
        if (textposition == "top-left") {
            x = 0;
            y = 10;

        } else if (textposition == "top-right") {
            x = mybmp.getWidth() - bounds.width();
            y = 10;

        } else if (textposition == "bottom-right") {
            x = mybmp.getWidth() - bounds.width();
            y = mybmp.getHeight() - bounds.height();
        } else if (textposition == "bottom-left") {
            x = 10;
            y = mybmp.getHeight() - bounds.height();

        } else {
            paint.getTextBounds(gText, 0, gText.length(), bounds);
            x = (mybmp.getWidth() - bounds.width()) / 2;
            y = (mybmp.getHeight() - bounds.height()) / 2;

            // txtSize and lineSpace are stored in fields only in this branch.
            // drawTextToBitmaporiginal uses the same pair.
            txtSize = -paint.ascent() + paint.descent();

            if (paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE) {
                txtSize += paint.getStrokeWidth(); //add stroke width to the text size
            }

            lineSpace = insertText.getTextSize() * 0.2f; //default line spacing
        }
        // draw each line at the chosen position
        int i = 0;
        // Each chunk sits one line below the previous one, with a step of textSize * 1.2. With a
        // 60 pixel size, the second and third lines drop by 72 and 144 pixels.
        while (i < texts.size()) {

            if (textposition == "top-left") {
                canvas.drawText(texts.get(i), (x + (-bounds.left)), (y + (-bounds.top) + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i), paint);
                Log.d("Coordinates", "top-leftx=" + (x + (-bounds.left)) + "  top-lefty=" + (-bounds.top) + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i);

            }
            if (textposition == "top-right") {
                canvas.drawText(texts.get(i), mybmp.getWidth() / 2 - bounds.left, (y + (-bounds.top) + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i), paint);
                Log.d("Coordinates", "top-rightx=" + (mybmp.getWidth() - bounds.width()) + x + (mybmp.getWidth() - bounds.right) + "  top-righty=" + (-bounds.top) + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i);

            }
            if (textposition == "bottom-right") {
                canvas.drawText(texts.get(i), mybmp.getWidth() / 2 - bounds.left, (y + (bounds.top) + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i), paint);
                Log.d("Coordinates", "bottom-rightx=" + (x + (-bounds.left)) + "  bottom-righty=" + (-bounds.top) + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i);

            }
            if (textposition == "bottom-left") {
                canvas.drawText(texts.get(i), (x + (-bounds.left)), (mybmp.getHeight() - bounds.top + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i), paint);
                Log.d("Coordinates", "bottom-leftx=" + (x + (-bounds.left)) + "  bottom-lefty=" + (-bounds.top) + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i);

            }
            // The centered case draws the whole gText at one origin rather than the chunk at index
            // i.
            if (textposition == "center") {
                canvas.drawText(gText, (x + (-bounds.left)), (y + (-bounds.top)), paint);
                Log.d("Coordinates", "centerx=" + (x + (-bounds.left)) + "  centery=" + (-bounds.top) + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * i);

            }

            i++;
        }

        return mybmp;
    }

    /**
     * Single-line variant: draws all of gText at one position measured from its full bounds,
     * without splitting it into lines.
     */
    public Bitmap drawTextToBitmaporiginal(Context gContext, int gResId, String gText) {
        texts = stringToArray(gText);
        Bitmap mybmp = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        mybmp.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(mybmp);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextSize(insertText.getTextSize());
        Rect bounds = new Rect();

        // text to draw
        paint.getTextBounds(gText, 0, gText.length(), bounds);
        int x, y;
        if (textposition == "top-left") {
            x = 0;
            y = 0;

        } else if (textposition == "top-right") {
            x = mybmp.getWidth() - bounds.width();
            y = 10;

        } else if (textposition == "bottom-right") {
            x = mybmp.getWidth() - bounds.width();
            y = mybmp.getHeight() - bounds.height();
        } else if (textposition == "bottom-left") {
            x = 10;
            y = mybmp.getHeight() - bounds.height();

        } else {
            x = (mybmp.getWidth() - bounds.width()) / 2;
            y = (mybmp.getHeight() - bounds.height()) / 2;

            txtSize = -paint.ascent() + paint.descent();

            if (paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE) {
                txtSize += paint.getStrokeWidth(); //add stroke width to the text size
            }

            lineSpace = insertText.getTextSize() * 0.2f; //default line spacing
        }
        // draw text at the chosen position

        canvas.drawText(gText, (x + (-bounds.left)), (y + (-bounds.top) + (txtSize + lineSpace) * 0), paint);

        return mybmp;
    }

    /**
     * Renders the text as a wrapped multi-line block into a transparent bitmap the size of
     * videoView. This is the method the done button uses. A StaticLayout does the wrapping and
     * alignment, and the canvas is moved to the block's top-left corner before drawing.
     */
    public Bitmap drawMultilineTextToBitmap(Context gContext, int gResId, String gText) {
        // prepare canvas
        float scale = gContext.getResources().getDisplayMetrics().density;
        // videoView must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap mybmp = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        mybmp.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(mybmp);
        // new antialised Paint
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // text size in pixels
        paint.setTextSize(insertText.getTextSize());
        paint.setTypeface(typeface);
        // text width is the canvas width minus 120dp (centered) or 200dp padding
        int textWidth;
        // As an example of the padding rule, a 1080 pixel wide view at density 3 gets 1080 - 360 =
        // 720 pixels for the centered placements and 1080 - 600 = 480 pixels for the others.
        Layout.Alignment aligned = Layout.Alignment.ALIGN_CENTER;
        if ((textposition == "center") || (textposition == "top-center") || (textposition == "bottom-center")) {
            aligned = Layout.Alignment.ALIGN_CENTER;
            textWidth = canvas.getWidth() - (int) (120 * scale);
        } else
            textWidth = canvas.getWidth() - (int) (200 * scale);

        // Left placements align lines to the left edge of the layout and right placements to its
        // right edge. The centered ones keep ALIGN_CENTER.
        if ((textposition == "top-left") || (textposition == "bottom-left")) {
            aligned = Layout.Alignment.ALIGN_NORMAL;

        }
        if ((textposition == "top-right") || (textposition == "bottom-right")) {
            aligned = Layout.Alignment.ALIGN_OPPOSITE;

        }
        // init StaticLayout for text
        StaticLayout textLayout = new StaticLayout(
                insertText.getText().toString(), paint, textWidth, aligned, 1.0f, 0.0f, false);

        // get height of multiline text
        int textHeight = textLayout.getHeight();
        // The layout wraps insertText's current text with a spacing multiplier of 1.0 and no extra
        // spacing, and its height covers all wrapped lines. textLayout.getWidth() equals
        // textWidth, so a right placement starts 200dp from the left edge and a centered one 60dp
        // in.
        int x, y;
        if (textposition == "center") {
            x = (mybmp.getWidth() - textLayout.getWidth()) / 2;
            y = (mybmp.getHeight() - textHeight) / 2;

        } else {
            x = 0;
            y = 0;
        }
        if (textposition == "top-center") {
            x = (mybmp.getWidth() - textLayout.getWidth()) / 2;
            y = 0;
        }
        if (textposition == "bottom-center") {
            x = (mybmp.getWidth() - textLayout.getWidth()) / 2;
            y = mybmp.getHeight() - textHeight;
        }
        // This chain overrides the values above for the four corners. Top placements start at y 0
        // or 10, and bottom placements end exactly at the bitmap's lower edge.
        if (textposition == "top-left") {

            x = 0;
            y = 0;

        } else if (textposition == "top-right") {
            x = mybmp.getWidth() - textLayout.getWidth();
            y = 10;

        } else if (textposition == "bottom-right") {

            x = mybmp.getWidth() - textLayout.getWidth();
            y = mybmp.getHeight() - textHeight;
        } else if (textposition == "bottom-left") {

            x = 10;
            y = mybmp.getHeight() - textHeight;

        }
        // draw text at the chosen position
        canvas.save();
        // StaticLayout draws from the origin, so the translation moves the whole block to (x, y),
        // and restore undoes the shift.
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();

        return mybmp;
    }

}
