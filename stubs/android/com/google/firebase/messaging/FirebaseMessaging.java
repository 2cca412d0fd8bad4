// Stand-in for firebase-messaging's FirebaseMessaging: the real token comes from Google's push server; here it is a per-install id kept in SharedPreferences, handed out as a real Task.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The install's token: generated once, then the same value until the app's data is cleared. */
    public Task<String> getToken() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("No application to keep the token in"));
        }
        synchronized (this) {
            SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                // Making a new token here calls no onNewToken, unlike Firebase, which tells the
                // app's messaging service.
                prefs.edit().putString("token", token).commit();
            }
            return Tasks.forResult(token);
        }
    }
}
