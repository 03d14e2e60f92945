package com.quanevan.tyty.common.customView.pen;

/**
 * The pen's settings. Only the paint type is named by the code (doodle.PenDoodleListener#setPenStyle);
 * no code names its values.
 */
public class PenManager {

    public enum ePaintType {
    }
}
