package com.quanevan.tyty.common.model.photoshow;

/** How a photo show plays its pages: once in order, round again, or one page over. */
public enum ePhotoShowPlayMode {
    Order, Loop, Single
}
