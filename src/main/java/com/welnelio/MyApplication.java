package com.welnelio;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AppInfo;

/**
 * Holds the application context for the static helpers and the apps that the screen shows.
 */
public class MyApplication extends Application {
    /**
     * Weak, so the static holder never keeps the context alive; it stays unset until onCreate
     * runs.
     */
    public static WeakReference<Context> contextRef;
    public List<AppInfo> appList;

    @Override
    public void onCreate() {
        super.onCreate();
        contextRef = new WeakReference<>(getApplicationContext());
    }
}
