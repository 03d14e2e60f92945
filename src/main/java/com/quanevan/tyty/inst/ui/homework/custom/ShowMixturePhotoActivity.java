/*
 * Shows a photo and the drawing made over it in two image views, each fetched by its address
 * through the shared image loader. start puts both addresses in the intent under two keys and
 * launches through the calling activity, so its listener hears the result. onCreate reads the
 * addresses back only after setting the layout, because the image views exist from then on.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/** Shows a task's photo with the drawing made over it. */
public class ShowMixturePhotoActivity extends BaseActivity {
    private static final String PHOTO = "photo", DRAWING = "drawing";

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public static void start(Context context, String photo, String drawing, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(context, ShowMixturePhotoActivity.class).putExtra(PHOTO, photo).putExtra(DRAWING, drawing);
        ((BaseActivity) context).startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_mixture_photo);
        AppConfig.imageLoader.display(getIntent().getStringExtra(PHOTO), (ImageView) findViewById(R.id.mixture_photo));
        AppConfig.imageLoader.display(getIntent().getStringExtra(DRAWING), (ImageView) findViewById(R.id.mixture_drawing));
    }
}
