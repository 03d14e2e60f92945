package com.quanevan.tyty.inst.app;

import android.app.Application;

import com.quanevan.service.common.CommonServices;
import com.quanevan.tyty.common.app.AppConfig;

import backend.Server;

/** The application: builds the app-wide state that the screens read. */
public class InstApp extends Application {
    public static InstApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this);
        CommonServices.init(this);
        Server.start(System.getProperty("data"));
        AppConfig.session.load(null);
    }
}
