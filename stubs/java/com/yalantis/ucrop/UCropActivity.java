// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity), which no registry serves:
// it shows the picture and, on OK, writes the middle part of the frame's ratio to the output
// address (no gestures). The result holds the output address under UCrop.EXTRA_OUTPUT_URI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop, there are no gestures or rotation: OK saves the centred largest area of the set
 * ratio, and only sources given as file paths load.
 */
public class UCropActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        picture = source == null ? null : BitmapFactory.decodeFile(source.getPath());
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        screen.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button cancel = new Button(this), ok = new Button(this);
        cancel.setText(android.R.string.cancel);
        ok.setText(android.R.string.ok);
        cancel.setOnClickListener(v -> finish());
        ok.setOnClickListener(v -> crop());
        screen.addView(cancel);
        screen.addView(ok);
        setContentView(screen);
    }

    private void crop() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (picture == null || output == null) {
            // uCrop fails with result code 96 and an error extra; here the result is
            // RESULT_FIRST_USER with no extra.
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        float x = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), y = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int w = picture.getWidth(), h = picture.getHeight(), cw = w, ch = h;
        if (x > 0 && y > 0) {
            if (w * y > h * x) cw = Math.max(1, (int) (h * x / y));
            else ch = Math.max(1, (int) (w * y / x));
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, cw, ch);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(output.getPath().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new android.content.Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }
}
