// Stand-in for firebase-messaging's FirebaseMessagingService: the real client needs Play services and Google's push server; here whoever plays the push host calls onMessageReceived/onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called for each message the push host delivers; subclasses handle it (the base has nothing to do). */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the push host issues a new registration token; subclasses register it (the base has nothing to do). */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
