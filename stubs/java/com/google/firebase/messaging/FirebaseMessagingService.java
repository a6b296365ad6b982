/*
 * Stand-in for Firebase's FirebaseMessagingService (firebase-messaging), which no reachable
 * registry serves: a Service whose onMessageReceived(RemoteMessage) is called by whoever delivers
 * a push message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
