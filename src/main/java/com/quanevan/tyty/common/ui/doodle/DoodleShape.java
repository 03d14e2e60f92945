package com.quanevan.tyty.common.ui.doodle;

/**
 * One shape drawn on a doodle page (doodle.PenDoodleListener#addShape); no code reads its members.
 */
public class DoodleShape {
}
