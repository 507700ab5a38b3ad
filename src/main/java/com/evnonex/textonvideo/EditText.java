package com.evnonex.textonvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

/**
 * Caption editor. Opens with the "text", "style", "color" and "size" extras and hands back
 * "text", "selectedcolor", "selectedsize" and "selectedstyle" (the font asset it was given).
 * Back returns no data.
 */
public class EditText extends Activity {
    android.widget.EditText captionText;
    SeekBar captionSize;
    int color;
    String style;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        Intent intent = getIntent();
        captionText = (android.widget.EditText) findViewById(R.id.captionText);
        captionSize = (SeekBar) findViewById(R.id.captionSize);
        captionText.setText(intent.getStringExtra("text"));
        captionSize.setProgress(intent.getIntExtra("size", 20));
        style = intent.getStringExtra("style");
        setColor(intent.getIntExtra("color", Color.BLACK));
    }

    /**
     * Each colour swatch is a View whose background is its colour.
     */
    public void pickColor(View swatch) {
        setColor(((ColorDrawable) swatch.getBackground()).getColor());
    }

    private void setColor(int color) {
        this.color = color;
        captionText.setTextColor(color);
    }

    public void done(View button) {
        Intent result = new Intent();
        result.putExtra("text", captionText.getText().toString());
        result.putExtra("selectedcolor", color);
        result.putExtra("selectedsize", captionSize.getProgress());
        result.putExtra("selectedstyle", style);
        setResult(RESULT_OK, result);
        finish();
    }
}
