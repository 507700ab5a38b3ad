/*
 * Lets the user choose text, a style and one of five positions over a video, then renders that
 * text into a transparent PNG and runs ffmpeg command lists to produce a new video. onCreate reads
 * the video path from the launching intent and stores the clip's length. The add-text button opens
 * an editor activity, and onActivityResult copies its result into five overlaid TextViews. The
 * position button cycles which of those views is visible and updates textposition. The done button
 * draws the text with drawTextToBitmap, saves it with convertBitmaptoFile and calls
 * ProcessFinalVideo, whose FfmpegCreateFinalVideoTask runs the commands in a child process, turns
 * ffmpeg's time= output into percent progress and, on success, opens the next activity with the
 * new video and a frame image. The fields textposition, text, color, size, style, typeface,
 * FinalVideo and outputImg carry state between these steps.
 */
package com.evnonex.textonvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Extends FfmpegAndroid, whose watermark and extractImageFromVideo methods supply the command
 * lists run by the inner task; the activity itself is the click listener for all four buttons.
 */
public class TextActivity extends FfmpegAndroid implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private String videoPath;
    Drawable thumbnailDrawable;
    /**
     * Set to this activity in onCreate; the background task passes it to the command builders.
     */
    Context context;
    private int screenWidth;
    /**
     * Whole seconds, truncated from the retriever's milliseconds; processDuration divides ffmpeg's
     * reported time by this to get a percentage.
     */
    private int videoDuration;
    Bitmap bmThumbnail;
    Display display;
    private String finalFrame;
    Button addText, position , play , done;
    String angle;
    Typeface typeface;
    File direct;
    /**
     * Request code sent with the editor intent and matched in onActivityResult.
     */
    private static final int GET_TEXT = 25;
    MediaController mediaController;
    TextView insertText , EditTextBottomLeft , EditTextBottomRight , EditTextTopLeft , EditTextTopRight;
    int currentapiVersion;
    /**
     * Always one of "center", "top-right", "top-left", "bottom-left" or "bottom-right" in the
     * shown code; read by onActivityResult and drawTextToBitmap, and passed to the task as its
     * fourth parameter.
     */
    String textposition = "center";
    String insertTextStr = "";
    VideoView videoView;
    /**
     * Same path that convertBitmaptoFile writes and onPostExecute deletes, so the command reads
     * the PNG saved just before the task starts.
     */
    String Imagepath = Environment.getExternalStorageDirectory() + "/TextOnVideo/Watermarkimage.png";
    /**
     * Timestamped again by ProcessFinalVideo, so every export from this instance writes a new file.
     */
    private String FinalVideo = Environment.getExternalStorageDirectory() + "/TextOnVideo/" + System.currentTimeMillis() + ".mp4";
    private String finalOutput;
    /**
     * Set in doInBackground to frame.png inside the app folder and sent to the next activity as
     * "firstFrame".
     */
    String outputImg;
    /**
     * Index into the position cycle: 0 to 4 map to the next position center → top-right → top-left
     * → bottom-left → bottom-right → center.
     */
    private int presscount = 0;
    String transpose = "";
    private int seekbarcount = 100;
    private int gallerycount = 0;
    /**
     * Defaults sent to the editor on the first add-text click; each editor result overwrites them.
     */
    int color = Color.BLACK,size=20;
    /**
     * style is an asset path handed to Typeface.createFromAsset; text is the last string the
     * editor returned and gates the position button.
     */
    String style="fonts/DroidSerif-Italic.ttf",text="";
    /**
     * Line chunks of at most 20 characters produced by stringToArray for the text being drawn.
     */
    ArrayList<String> texts;
    /**
     * Only assigned in the center branch of the draw methods; drawTextToBitmaporiginal multiplies
     * their sum by the loop index.
     */
    float txtSize,lineSpace;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_text);

        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        // All outputs go in this folder: the text PNG, frame.png and the timestamped mp4.
        direct = new File(Environment.getExternalStorageDirectory() + "/TextOnVideo/");

        // mkdir creates only this last folder, which is enough because its parent is the external
        // storage root.
        if (!direct.exists()) {
            direct.mkdir();
        }

        context = this;

        currentapiVersion = Build.VERSION.SDK_INT;

        Intent intent = getIntent();

        texts = new ArrayList<>();

        if (intent != null) {
            videoPath = intent.getStringExtra("videopath");
        }

        videoView = (VideoView) findViewById(R.id.videoViewParent);
        addText = (Button) findViewById(R.id.addtext);
        position = (Button) findViewById(R.id.position);
        insertText = (TextView) findViewById(R.id.EditTextCenter);
        EditTextTopRight = (TextView) findViewById(R.id.EditTextTopRight);
        EditTextTopLeft = (TextView) findViewById(R.id.EditTextTopLeft);
        EditTextBottomRight = (TextView) findViewById(R.id.EditTextBottomRight);
        EditTextBottomLeft = (TextView) findViewById(R.id.EditTextBottomLeft);
        play = (Button)findViewById(R.id.play);
        done = (Button) findViewById(R.id.done);

        addText.setOnClickListener(this);
        position.setOnClickListener(this);
        done.setOnClickListener(this);
        play.setOnClickListener(this);

        // The second controller replaces the first; it is anchored to the VideoView so its
        // controls show over the video.
        videoView.setMediaController(new MediaController(this));
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        // VideoView shows nothing until playback starts, so the thumbnail is used as its
        // background until play is pressed.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        thumbnailDrawable = new BitmapDrawable(getResources(), thumbnail);

        videoView.setBackground(thumbnailDrawable);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        // The duration metadata is a millisecond string; for example "65900" becomes 65 seconds
        // after the integer division.
        int duration = Integer.parseInt(retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        videoDuration = (int) (duration / 1000);

        // release() declares IOException from API 29 on.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("Constraints", "Duration = " + videoView.getDuration());
            }
        });

        // Shows the play button again once playback ends so the clip can be replayed.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                    play.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.addtext:
            {
                // Sends the current text, font asset, color and size so the editor opens with
                // them; the result returns under GET_TEXT.
                Intent i = new Intent(TextActivity.this, EditText.class);
                i.putExtra("text", insertText.getText().toString());
                i.putExtra("style", style);
                i.putExtra("color", color);
                i.putExtra("size", size);
                startActivityForResult(i, GET_TEXT);
            }
            break;

            case R.id.position:
                // Checks the text kept from the editor result rather than the TextView contents,
                // so positions only cycle after text was entered.
                insertTextStr = text;

                if (!insertTextStr.isEmpty()) {

                    // Each branch shows exactly one of the five TextViews and moves to the next
                    // position; for example presscount 2 shows bottom-left and becomes 3.
                    if (presscount == 0) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.VISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        presscount = presscount + 1;
                        textposition = "top-right";

                    } else if (presscount == 1) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.VISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        presscount = presscount + 1;
                        textposition = "top-left";
                    } else if (presscount == 2) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.VISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        presscount = presscount + 1;
                        textposition = "bottom-left";

                    } else if (presscount == 3) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.VISIBLE);
                        presscount = presscount + 1;
                        textposition = "bottom-right";

                    } else if (presscount == 4) {

                        insertText.setVisibility(View.VISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        presscount = 0;
                        textposition = "center";

                    }
                } else {
                    Toast.makeText(this, "Please enter some text..", Toast.LENGTH_SHORT).show();
                }

                break;

            // playVideo starts the clip, then the thumbnail background is cleared so the video
            // frames are visible and the button is hidden.
            case R.id.play:

                playVideo();

                videoView.setBackgroundColor(Color.TRANSPARENT);

                play.setVisibility(View.INVISIBLE);

                videoView.setVisibility(View.VISIBLE);

                break;

            case R.id.done:
                // After onActivityResult all five TextViews hold the same text, so reading the
                // center view is enough.
                String getText = insertText.getText().toString();

                if (!getText.isEmpty()) {

                    Bitmap bitmapnew = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
                        bitmapnew.eraseColor(Color.TRANSPARENT);
                        // drawTextToBitmap builds its own bitmap sized to the VideoView, and that
                        // bitmap is the one saved.
                        bitmapnew = drawTextToBitmap(this, R.drawable.textboxt, getText);
                        // Runs synchronously on the UI thread, so the PNG is complete before the
                        // task that reads it is started.
                        convertBitmaptoFile(bitmapnew);

                    Log.i("position:" + position, "");
                    if (textposition.length() > 0) {
                        ProcessFinalVideo(videoPath, finalOutput, Imagepath, textposition);
                    } else {
                        Toast.makeText(this, "Please choose position..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please add text before saving...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Compresses the bitmap fully into memory first, then writes the bytes in one call to a fixed
     * path, replacing any earlier file. PNG is lossless, so the quality value 100 has no effect.
     * Write errors are only printed, and the file is returned either way.
     */
    public File convertBitmaptoFile(Bitmap bitmap) {

        File f = new File(Environment.getExternalStorageDirectory(), "/TextOnVideo/Watermarkimage.png");
        try {
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
                f.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return f;

    }

    /**
     * Runs the export in the background. params carry the input video, output, image path and
     * position, in that order. onPreExecute shows a non-cancelable progress dialog,
     * processDuration feeds publishProgress, and onPostExecute receives FinalVideo on success or
     * null after any failure.
     */
    private class FfmpegCreateFinalVideoTask extends AsyncTask<String, Integer, String> {

        private String inputpath;
        private String outputPath;

        private String imagepath;
        private String pos;
        private NumberProgressBar progressbar;
        private Dialog dialog;
        private TextView progressDialogHeadingText;


        @Override
        protected String doInBackground(String... params) {

            inputpath = params[0];
            outputPath = params[1];
            imagepath = params[2];
            pos = params[3];
            // Shared field written here on the worker thread and read later in onPostExecute,
            // which runs after doInBackground returns.
            outputImg = direct + "/frame.png";

            Log.i("AsyncTask Paramaters", inputpath + " /n " + outputPath);

            // VideoView may only be touched on the UI thread, so playback is paused there while
            // the export runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }

                }
            });
            try {

                // The rotation metadata key exists only from API 17, so older devices use the
                // watermark overload without a transpose filter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    executeCommand(watermark(context, inputpath, imagepath, videoDuration, FinalVideo, pos));
                    executeCommand(extractImageFromVideo(context, FinalVideo, outputImg));


                } else {

                    // parseInt throws on a missing rotation value. The outer catch turns that into
                    // the toast, and null is returned.
                    angle = getVideoRotation(videoPath);
                    // Maps the rotation to an ffmpeg transpose chain: transpose=1 turns 90°
                    // clockwise, two transpose=2 steps turn 180°, three transpose=1 steps turn
                    // 270°; other angles leave transpose unchanged.
                    if (Integer.parseInt(angle) == 90) {
                        transpose = "transpose=1";
                    } else if (Integer.parseInt(angle) == 180) {
                        transpose = "transpose=2,transpose=2";
                    } else if (Integer.parseInt(angle) == 270) {
                        transpose = "transpose=1,transpose=1,transpose=1";
                    }

                    // The second command reads the video written by the first, so the order
                    // matters; a failure in the first throws before the second runs.
                    executeCommand(watermark(context, inputpath, imagepath, FinalVideo, videoDuration, transpose, pos));
                    executeCommand(extractImageFromVideo(context, FinalVideo, outputImg));

                }

            } catch (Exception e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(TextActivity.this, "Opps!! something went wrong,  please try again..", Toast.LENGTH_LONG).show();
                    }
                });
                return null;

            }

            // FinalVideo was set by ProcessFinalVideo just before execute, so this is the new
            // timestamped path.
            return FinalVideo;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(TextActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.ad_app_install_popup_progress);
            // Non-cancelable so the dialog stays up until onPostExecute dismisses it; the maximum
            // of 100 matches the percentages from processDuration.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            progressbar = (NumberProgressBar) dialog.findViewById(R.id.progressbar);
            progressDialogHeadingText = (TextView) dialog.findViewById(R.id.progressDialogHeadingText);

            progressDialogHeadingText.setText("Finalising your video");

            progressbar.setProgress(0);
            progressbar.setMax(100);

            dialog.show();

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressbar.setProgress(values[0]);
        }

        /** Throws when ffmpeg cannot be started or exits with a nonzero code. */
        void executeCommand(List<String> commands) throws Exception {
            try {

                ProcessBuilder builder = new ProcessBuilder()
                        .command(commands);
                // The list from the command builders becomes the program and its arguments of the
                // child process.
                Process process = builder.start();

                InputStream errorStream = process.getErrorStream();

                // ffmpeg writes its progress to stderr. Reading that stream to the end before
                // waitFor keeps the child from stalling on a full pipe, and it drives the progress
                // bar.
                convertStream(errorStream);
                // Starts as a failure code, so an interrupted wait still ends in the exception
                // below.
                int exitValue = 1;
                try {
                    // Wait to get exit value
                    exitValue = process.waitFor();

                    // Destroy the process
                    process.destroy();
                } catch (InterruptedException e) {
                    Log.e("TrimAudio", "Process interrupted!", e);
                } catch (Exception ex) {

                }
                // onExit only logs; the exception that follows is what makes doInBackground take
                // its failure path.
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
         * Reads stderr line by line until ffmpeg closes it. readLine also splits on carriage
         * returns, so the \r-separated progress updates arrive as separate lines. Every line goes
         * to processDuration and is collected for a single log entry at the end.
         */
        private void convertStream(InputStream inputStream) {

            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader reader = null;
            try {


                reader = new BufferedReader(new InputStreamReader(inputStream));

                while (((line = reader.readLine()) != null)) {

                    total.append(line).append('\n');

                    processDuration(line);

                }


                try {
                    reader.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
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

            Log.i("process_data_info >>>", total.toString());


        }

        /**
         * Finds every "time=" value in a line and publishes it as a percentage of videoDuration.
         * For example, "time=00:01:30.50" gives 0·3600 + 1·60 + 30.5 = 90.5 seconds, and with a
         * 181-second clip that is 50%.
         */
        private void processDuration(String text) {

            try {
                Scanner scanner = new Scanner(text);

                double videoDurationinSeconds = videoDuration;
                // The lookbehind keeps "time=" out of the match, so the result is only digits,
                // colons and dots.
                Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]*");

                String rawDuration = "";
                // A horizon of 0 searches the whole line, so several time= values in one line each
                // publish progress.
                while ((rawDuration = scanner.findWithinHorizon(pattern, 0)) != null) {

                    String[] rawDurationMulti = rawDuration.split(":");

                    // A value without three colon-separated parts throws here; the catch below
                    // skips that progress update.
                    double currentVideoDurationinSeconds = (Integer.parseInt(rawDurationMulti[0]) * 3600) + (Integer.parseInt(rawDurationMulti[1]) * 60) + Double.parseDouble(rawDurationMulti[2]);

                    int result = (int) ((currentVideoDurationinSeconds / videoDurationinSeconds) * 100);


                    Log.d("prog: " + result, "");
                    publishProgress(result);


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            // Runs on the UI thread after doInBackground, so the dialog is always dismissed,
            // including on failure.
            dialog.dismiss();
            // A failed export has shown its toast; there is no video to open.
            if (path == null) {
                return;
            }

            // Broadcasts a media-scan request so the new video appears in gallery apps.
            refreshGallery(FinalVideo);

            // The text PNG is only needed by the ffmpeg command, so it is removed once the export
            // has succeeded.
            final File file = new File(Environment.getExternalStorageDirectory() + "/TextOnVideo/Watermarkimage.png");
            if (file.exists()) {
                file.delete();
            }

            Intent intent = new Intent(TextActivity.this, VideoWithNativeAd.class);

            intent.putExtra("finalVideo", path);
            intent.putExtra("firstFrame", outputImg);
            startActivity(intent);


        }

    }


    /**
     * Gives each export a fresh timestamped name so repeated exports do not overwrite one another.
     * doInBackground and onPostExecute read FinalVideo, so the value set here is the one the task
     * writes and reports.
     */
    public void ProcessFinalVideo(String videopath, String output, String imagepath, String position) {
        FinalVideo = Environment.getExternalStorageDirectory() + "/TextOnVideo/" + System.currentTimeMillis() + ".mp4";

        new FfmpegCreateFinalVideoTask().execute(videopath, output, imagepath, position);

    }


    /**
     * Plays finalOutput when it is set and the original clip otherwise.
     */
    private void playVideo() {
        if (finalOutput != null) {
            videoView.setVideoPath(finalOutput);
        } else {
            videoView.setVideoPath(videoPath);

        }
        videoView.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code; with null data (for example when the editor returns without a
        // result) the previous text, color, size and style are simply reapplied.
        if (requestCode == GET_TEXT) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setBackground(thumbnailDrawable);
            if (data != null) {
                play.setVisibility(View.INVISIBLE);
                text = data.getStringExtra("text");
                // The result uses different keys ("selectedcolor", "selectedsize",
                // "selectedstyle") from those sent in the request; size falls back to 30 when
                // missing.
                color = data.getIntExtra("selectedcolor", Color.BLACK);
                size = data.getIntExtra("selectedsize", 30);
                style = data.getStringExtra("selectedstyle");
            }
            // Shows only the TextView for the current position; "top-center" and any unknown value
            // fall back to the center view.
            switch (textposition) {

                case "center":
                    insertText.setVisibility(View.VISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                case "top-center":
                default:
                    insertText.setVisibility(View.VISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                case "top-left":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.VISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                case "top-right":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.VISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                case "bottom-left":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.VISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                case "bottom-right":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.VISIBLE);
                    break;
            }
            // A fully transparent choice is ignored and the previous color stays.
            if (color!=Color.TRANSPARENT){
                insertText.setTextColor(color);
                EditTextTopRight.setTextColor(color);
                EditTextTopLeft.setTextColor(color);
                EditTextBottomLeft.setTextColor(color);
                EditTextBottomRight.setTextColor(color);
            }
            // TextView.setTextSize(float) takes scaled-pixel units, so size 20 means 20sp; 0 keeps
            // the previous size.
            if (size!=0) {
                insertText.setTextSize(size);
                EditTextTopRight.setTextSize(size);
                EditTextTopLeft.setTextSize(size);
                EditTextBottomLeft.setTextSize(size);
                EditTextBottomRight.setTextSize(size);
            }
            // A missing style leaves the earlier typeface on the views and in the field used by
            // drawTextToBitmap.
            if (style!=null){
                typeface = Typeface.createFromAsset(getAssets(),  style);

                insertText.setTypeface(typeface);
                EditTextTopRight.setTypeface(typeface);
                EditTextTopLeft.setTypeface(typeface);
                EditTextBottomLeft.setTypeface(typeface);
                EditTextBottomRight.setTypeface(typeface);
            }
            if (text!=null){
                insertText.setText(text);
                EditTextTopRight.setText(text);
                EditTextTopLeft.setText(text);
                EditTextBottomLeft.setText(text);
                EditTextBottomRight.setText(text);
            }
        }
    }

    /**
     * Called by executeCommand with the ffmpeg exit code before it is checked.
     */
    public void onExit(int exitCode) {
        Log.i("exit code >>>>>>>>..", exitCode + "");

    }

    private void refreshGallery(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns the rotation metadata as a string, usually "0", "90", "180" or "270"; the caller
     * parses it.
     */
    private String getVideoRotation(String path) {
        MediaMetadataRetriever rotatMmr = new MediaMetadataRetriever();
        rotatMmr.setDataSource(path);
        String rotat = rotatMmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Log.i("video ratation >>>>>>>>", rotat);
        try {
            rotatMmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotat;
    }

    /**
     * Splits s into chunks of 20 characters, with the remainder as a last shorter chunk. For
     * example, 45 characters give [0,20), [20,40) and [40,45), and exactly 40 give two chunks. An
     * empty string gives an empty list.
     */
    public ArrayList<String> stringToArray(String s) {
        ArrayList<String> array = new ArrayList<>();
        int length = s.length(), previous = 0;
        int word = 20;

        for (int li = 0; li < length; li++) {
            // Every 20 characters start a new line
            if (li != 0 && li % word == 0) { // If there are 20 characters
                // passed
                array.add(s.substring(previous, li)); // Add the 20 chars
                // into array
                previous = li; // Change previous line index to last char
                // added
            }
        }
        // Adds the final partial chunk; when the length is an exact multiple of 20, the last full
        // chunk is also added here.
        if (previous < length) { // If there are any chars remaining in s
            array.add(s.substring(previous, length));
        }
        return array;
    }

    /**
     * Draws the text into a transparent bitmap the size of the VideoView, so the view must already
     * be laid out; createBitmap throws on a zero width or height. The done button only calls it
     * with non-empty text, so texts.get(0) exists.
     */
    public Bitmap drawTextToBitmap(Context gContext, int gResId,
                                   String gText) {

        texts = stringToArray(gText);

        Bitmap lBitmap = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        lBitmap.eraseColor(Color.TRANSPARENT);

        // get a canvas to paint over the bitmap
        Canvas canvas = new Canvas(lBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Draw the text
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        // Uses the on-screen TextView size in pixels, so the rendered text matches the preview
        // relative to the view.
        textPaint.setTextSize(insertText.getTextSize());

        Rect textRect = new Rect();

        // Corner positions are measured from the first chunk only; its bounds have a negative top,
        // the ascent above the baseline.
        textPaint.getTextBounds(texts.get(0), 0, texts.get(0).length(), textRect);

        int x=0, y=0  ;
        // Each position chooses the top-left corner of the first line. For example, top-right puts
        // x at the bitmap width minus the first chunk's width, and bottom positions put y at the
        // height minus its height.
        if (textposition == "top-left") {
            x = 0;
            y = 10;
        } else if (textposition == "top-right") {
            x = lBitmap.getWidth() - textRect.width();
            y = 10;
        } else if (textposition == "bottom-right") {
            x = lBitmap.getWidth() - textRect.width();
            y = lBitmap.getHeight() - textRect.height();
        } else if (textposition == "bottom-left") {
            x = 10;
            y = lBitmap.getHeight() - textRect.height();
        } else {
            // Center measures the whole string, not the chunks, and centers those bounds in the
            // canvas.
            textPaint.getTextBounds(gText, 0, gText.length(), textRect);
            x = (canvas.getWidth() - textRect.width()) / 2;
            y = (canvas.getHeight() - textRect.height()) / 2;
            txtSize = -textPaint.ascent() + textPaint.descent();
            if (textPaint.getStyle() == Paint.Style.FILL_AND_STROKE
                    || textPaint.getStyle() == Paint.Style.STROKE)
                txtSize += textPaint.getStrokeWidth(); //add stroke width to the text size
            lineSpace = insertText.getTextSize() * 0.2f; //default line spacing
        }
        for (int i = 0; i < texts.size(); i++) {

                if (textposition == "top-left") {
                    // Subtracting textRect.top moves the baseline down so the glyph tops sit at y.
                    // Each further chunk moves down by 1.2 × text size; at 40px each line is 48px
                    // lower.
                    canvas.drawText(texts.get(i), (x + (-textRect.left)), (y + (-textRect.top) + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i)), textPaint);
                    Log.d("Coordinates", "top-leftx=" + (x + (-textRect.left)) + "  top-lefty=" + -textRect.top + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i));
                }

                if (textposition == "top-right") {
                    canvas.drawText(texts.get(i), (x + (-textRect.left)), (y + (-textRect.top) + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i)), textPaint);
                    Log.d("Coordinates", "top-rightx=" + (lBitmap.getWidth() - textRect.width()) + x + (lBitmap.getWidth() - textRect.right) + "  top-righty=" + -textRect.top + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i));
                }

                if (textposition == "bottom-right") {
                    // Bottom positions add textRect.top, which places the first baseline about one
                    // text height above y, with later chunks stepping 1.2 × text size downward.
                    canvas.drawText(texts.get(i), (x + (-textRect.left)), (y + (+textRect.top) + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i)), textPaint);
                    Log.d("Coordinates", "bottom-rightx=" + (x + (-textRect.left)) + "  bottom-righty=" + -textRect.top + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i));
                }

                if (textposition == "bottom-left") {
                    canvas.drawText(texts.get(i), (x + (-textRect.left)), (y + (+textRect.top) + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i)), textPaint);
                    Log.d("Coordinates", "bottom-leftx=" + (x + (-textRect.left)) + "  bottom-lefty=" + -textRect.top + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i));
                }

                if (textposition == "center") {
                    // The center case draws the full string as one line at the centered origin
                    // rather than the 20-character chunks.
                    canvas.drawText(gText, (x + (-textRect.left)), (y + (-textRect.top)), textPaint);
                    Log.d("Coordinates", "centerx=" + (x + (-textRect.left)) + "  centery=" + -textRect.top + y + (insertText.getTextSize() + insertText.getTextSize() * 0.2f) * (i));
                }


        }

        return lBitmap;
    }




    /**
     * Single-line version of drawTextToBitmap: it measures and draws the whole string once. The
     * loop runs only for i = 0, so the txtSize and lineSpace term is always zero, and top-left
     * starts at y = 0 instead of 10.
     */
    public Bitmap drawTextToBitmaporiginal(Context gContext, int gResId,
                                   String gText) {

        texts = stringToArray(gText);

        Bitmap lBitmap = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        lBitmap.eraseColor(Color.TRANSPARENT);

        // get a canvas to paint over the bitmap
        Canvas canvas = new Canvas(lBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Draw the text
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(insertText.getTextSize());

        Rect textRect = new Rect();

        textPaint.getTextBounds(gText, 0, gText.length(), textRect);

        int x, y;
        if (textposition == "top-left") {
            x = 0;
            y = 0;
        } else if (textposition == "top-right") {
            x = lBitmap.getWidth() - textRect.width();
            y = 10;
        } else if (textposition == "bottom-right") {
            x = lBitmap.getWidth() - textRect.width();
            y = lBitmap.getHeight() - textRect.height();
        } else if (textposition == "bottom-left") {
            x = 10;
            y = lBitmap.getHeight() - textRect.height();
        } else {
            x = (canvas.getWidth() - textRect.width()) / 2;
            y = (canvas.getHeight() - textRect.height()) / 2;
            txtSize = -textPaint.ascent() + textPaint.descent();
            if (textPaint.getStyle() == Paint.Style.FILL_AND_STROKE
                    || textPaint.getStyle() == Paint.Style.STROKE)
                txtSize += textPaint.getStrokeWidth(); //add stroke width to the text size
            lineSpace = insertText.getTextSize() * 0.2f; //default line spacing
        }
        for (int i = 0; i < 1; i++) {

            canvas.drawText(gText, (x + (-textRect.left)), (y + (-textRect.top) + (txtSize + lineSpace) * (i)), textPaint);
        }
        return lBitmap;
    }

    /**
     * Draws wrapped, centered text over a drawable resource rather than onto a transparent canvas.
     * Sizes are in dp scaled by the display density; at density 2.0, the 14dp text is 28px and the
     * 16dp padding is 32px.
     */
    public Bitmap drawMultilineTextToBitmap(Context gContext,
                                            int gResId,
                                            String gText) {

        // prepare canvas
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        // Canvas requires a mutable bitmap, hence the copy below.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, gResId);

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // text color - #3D3D3D
        paint.setColor(Color.rgb(61, 61, 61));
        // text size in pixels
        paint.setTextSize((int) (14 * scale));
        // text shadow
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        // set text width to canvas width minus 16dp padding
        int textWidth = canvas.getWidth() - (int) (16 * scale);

        // init StaticLayout for text
        StaticLayout textLayout = new StaticLayout(
                gText, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // get height of multiline text
        int textHeight = textLayout.getHeight();

        // get position of text's top left corner
        float x = (bitmap.getWidth() - textWidth) / 2;
        // The integer division happens before conversion to float; for a 300px-wide bitmap at
        // density 2.0, textWidth is 268 and x is 16.
        float y = (bitmap.getHeight() - textHeight) / 2;

        // draw text to the Canvas center
        canvas.save();
        // save and restore bracket the translate so the StaticLayout draws at the centered origin
        // without leaving the canvas offset.
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

}
