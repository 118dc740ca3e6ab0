/*
 * Application subclass whose only start-up work is building the AdConfig instance, before any
 * activity or ad loader reads it.
 */
package com.colory.camera.main;

import android.app.Application;

import ads.mediation.AdConfig;

/** Reads the ad configuration when the app starts. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdConfig.init(this);
    }
}
