/*
 * Turns an alarm broadcast into a shown notification, reading the id, title and message from the
 * intent's extras. The same id is used both as the notification id and as the request code of the
 * tap intent.
 */
package com.cleverapps.localpushes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification that NotificationScheduler's alarm carries; tapping it opens the
 * app's launcher activity.
 */
public class LocalPushesReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "local_pushes";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id falls back to 0, so all such alarms share one notification slot and one tap
        // intent.
        int id = intent.getIntExtra("notification_id", 0);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every broadcast from Android O on. Creating a channel that already exists
            // leaves it in place, so repeat calls do no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Because the id is the request code, each id keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the one already made for that id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Posting with an id that is already shown replaces that notification, and setAutoCancel
        // removes it once it is tapped.
        manager.notify(id, builder.build());
    }
}
