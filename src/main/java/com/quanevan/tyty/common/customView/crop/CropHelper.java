package com.quanevan.tyty.common.customView.crop;

import android.net.Uri;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.ActivityResults;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

/**
 * Crops a picture through the crop library's screen: from the source address into the output
 * address, in the frame the options choose. The result's data holds the output address under
 * the library's output key.
 */
public class CropHelper {
    private final Uri source, output;
    private Options options = new Options();

    /** How the crop screen frames the picture. */
    public static class Options {
        private boolean freeStyle;
        private AspectRatio ratio;

        /** The frame keeps the picture's own shape. */
        public void setFreeStyleEnabled(boolean enabled) {
            freeStyle = enabled;
        }

        /** The frame's ratio is the selected one of these. */
        public void setAspectRatios(int selected, ArrayList<AspectRatio> ratios) {
            ratio = ratios.isEmpty() ? null : ratios.get(Math.min(selected, ratios.size() - 1));
        }

        /** Which gestures (scale, rotate) the frame takes; the library's screen here has none. */
        public void setGestures(int scale, int rotate, int all) {
        }

        /** Whether the screen's controls are hidden; the library's screen here shows only OK and cancel. */
        public void setControlsHidden(boolean hidden) {
        }
    }

    private CropHelper(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static CropHelper create(Uri source, Uri output) {
        return new CropHelper(source, output);
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void start(ActivityHost host, ActivityResults.ActivityResultListener listener) {
        UCrop crop = UCrop.of(source, output);
        if (!options.freeStyle && options.ratio != null) {
            crop.withAspectRatio(options.ratio.getAspectRatioX(), options.ratio.getAspectRatioY());
        }
        host.startActivityForResult(crop.getIntent(host.getActivity()), listener);
    }

    /** The same crop, from a phone's screen (the crop screen lays itself out for either). */
    public void startForPhone(ActivityHost host, ActivityResults.ActivityResultListener listener) {
        start(host, listener);
    }
}
