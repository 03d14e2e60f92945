package com.quanevan.tyty.inst.app;

import android.app.Application;

import com.quanevan.service.common.CommonServices;
import com.quanevan.tyty.common.app.AppConfig;

import backend.Server;

/** The application: builds the app-wide state that the screens read. */
public class InstApp extends Application {
    public static InstApp instance;
    /** The playlist that the player plays: picked books and works are added to it (none before the player attaches one). */
    public player.playlist.PlaylistController playlistManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this);
        CommonServices.init(this);
        chat.ChatImageHelper.init(this, AppConfig.paths.tempDir);
        Server.start(System.getProperty("data"));
        AppConfig.session.load(null);
    }
}
