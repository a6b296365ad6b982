/*
 * Each received broadcast becomes one notification that opens SplashActivity when tapped and
 * disappears once tapped. The text is read from the "Message" extra, and the title is always the
 * app name. Because every notification is posted under the same id, a newer alarm replaces one
 * that is still showing instead of adding a second.
 */
package com.gardadex.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.gardadex.R;
import com.gardadex.main.SplashActivity;

/**
 * Receives the daily morning and evening alarms set by HollandMainActivity and posts their
 * "Message" extra as a notification that opens the app.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = new Intent(context, SplashActivity.class);
        // Request code 0 with FLAG_ONE_SHOT means the PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.notiicon);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        // If the intent has no "Message" extra the text is null, and the notification shows only
        // the title.
        notificationBuilder.setContentText(intent.getStringExtra("Message"));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each post replace the previous alarm notification.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
