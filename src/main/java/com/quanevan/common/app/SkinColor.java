package com.quanevan.common.app;

/** A skin the app can be shown in: its name, its cover picture, and whether it is the chosen one. */
public class SkinColor {
    public String title;
    public String backgroundUrl;
    public boolean isCheck;
}
