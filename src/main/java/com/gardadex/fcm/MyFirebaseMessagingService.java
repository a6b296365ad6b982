/*
 * Handles incoming Firebase Cloud Messaging messages. Each message's sender is logged, a data
 * payload has only its "body" entry logged, and a notification payload's body is both logged and
 * passed to sendMyNotification. That method builds a system notification with the default sound
 * and vibration, and tapping it opens AllPromotionActivity.
 */
package com.gardadex.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardadex.R;
import com.gardadex.main.AllPromotionActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String TAG = "test";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //Checking if message contains data payload
        if (remoteMessage.getData().size() > 0) {
            // Only the "body" key of the data map is read and other keys are ignored; if the key
            // is absent, the log shows null.
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().get("body"));
        }

        //Checking if message contains notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // Data-only messages never reach this call, so they produce nothing visible.
            sendMyNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void sendMyNotification(String message) {
        Intent intent = new Intent(this, AllPromotionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means this pending intent can be sent only once, which is enough for a
        // notification that auto-cancels on tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.notiicon);
        notificationBuilder.setContentTitle("Case Pro");
        notificationBuilder.setColor(getResources().getColor(android.R.color.transparent));
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        // The first value is the delay before vibrating, then on and off times alternate, all 1000
        // ms: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
        notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is always 0, so each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
