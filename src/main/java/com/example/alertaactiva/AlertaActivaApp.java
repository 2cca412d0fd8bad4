/*
 * Stores the application context in ApiClient.appContext when the process starts.
 */
package com.example.alertaactiva;

import android.app.Application;

import unnamed.ApiClient;

public final class AlertaActivaApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        ApiClient.appContext = getApplicationContext();
    }
}
