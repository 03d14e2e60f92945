package com.quanevan.tyty.common.customView.crop;

/** The crop screen's parameters: the sides of the frame that a picked picture is cropped to. */
public final class CropActivity {
    /** The frame's width and height, as their ratio (4:3). */
    public static final int CROP_PARAM_PRIMARY = 4, CROP_PARAM_SECONDARY = 3;

    private CropActivity() {
    }

    /** The frame's size in pixels (a picked picture is cropped to its ratio), and its ratio's sides. */
    public static final int CROP_WIDTH = 800, CROP_HEIGHT = 600;
    public static final int ASPECT_X = CROP_PARAM_PRIMARY, ASPECT_Y = CROP_PARAM_SECONDARY;
}
