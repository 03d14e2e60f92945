// Stand-in for SmartCropper (me.pqpo.smartcropperlib), which no registry serves: the library's
// edge detector is a native model; the stand-in finds the picture's content against its border
// colour (see CropImageView), so there is nothing to load.
package me.pqpo.smartcropperlib;

import android.content.Context;

public class SmartCropper {
    /** Loads the edge detector (the stand-in has none to load). */
    public static void buildImageDetector(Context context) {
    }
}
