package com.quanevan.tyty.common.customView.crop;

/** The crop screen's parameters: the sides of the frame that a picked picture is cropped to. */
public final class CropActivity {
    /** The frame's width and height, as their ratio (4:3). */
    public static final int CROP_PARAM_PRIMARY = 4, CROP_PARAM_SECONDARY = 3;

    private CropActivity() {
    }
}
