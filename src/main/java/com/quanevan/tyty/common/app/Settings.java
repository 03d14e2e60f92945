package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;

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
    /**
     * The page that the whiteboard service check loads (the "twbCheckUrl" system property): on this
     * machine, since the run reaches no outside host; unset, the check's request fails and is logged.
     */
    public String twbCheckUrl = System.getProperty("twbCheckUrl", "http://127.0.0.1:9/introduction.html");
    /** The exchange mall's page (the "mallUrl" system property), on this machine by default. */
    public String mallUrl = System.getProperty("mallUrl", "http://127.0.0.1:9/mall");
    /** Whether the user has tried the pages' preview-and-edit button (its red dot then goes). */
    public boolean isClickedPreOrEditBtn;
    private final SharedPreferences stored;

    public Settings(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        language = "zh".equals(locale.getLanguage()) ? eLan.ch : eLan.en;
        stored = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        isClickedPreOrEditBtn = stored.getBoolean("isClickedPreOrEditBtn", false);
    }

    /** Whether the user's spoken practice (the speech scoring of works) is on; it is until turned off. */
    public boolean isSpeechEnabled() {
        return stored.getBoolean("speechEnabled", true);
    }

    /** For a user whose subject has practice: a practice state not kept yet is kept, on. */
    public void checkPracticeState() {
        if (!stored.contains("speechEnabled")) stored.edit().putBoolean("speechEnabled", true).apply();
    }

    /** Keeps the settings on the device. */
    public void save() {
        stored.edit().putBoolean("isClickedPreOrEditBtn", isClickedPreOrEditBtn).apply();
    }
}
