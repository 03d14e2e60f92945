package com.quanevan.tyty.common.app;

import android.content.Context;

import com.quanevan.common.app.eLan;

import java.util.Locale;

/** The app's own settings on this device (language ...). */
public class Settings {
    /** The display language, taken from the device's locale at start. */
    public eLan language;
    /**
     * Where the device is, as its location service reports it: "province,city,district,latitude,
     * longitude" (the "location" system property at start); unset, the device has no fix.
     */
    public String location = System.getProperty("location");

    public Settings(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        language = "zh".equals(locale.getLanguage()) ? eLan.ch : eLan.en;
    }
}
