/*
 * Turns a message into a system notification with a time, a title, a body and a tap action. Every
 * call uses the same notification id, so a new message replaces the one already shown, and clear
 * removes all of the app's notifications.
 */
package com.brirorex.androidbootstrap.qdocpasien.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Posts a pushed message as a system notification that opens the given intent when tapped.
 */
public class NotificationHelper {

    /**
     * A fixed id, so at most one notification from show is visible at a time.
     */
    private static final int NOTIFICATION_ID = 100;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** timestamp is "yyyy-MM-dd HH:mm:ss"; any other text shows the current time. */
    public void show(String title, String message, String timestamp, Intent intent) {
        long when;
        try {
            // A null or malformed timestamp throws and is caught below, falling back to the
            // current time.
            when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timestamp).getTime();
        } catch (Exception e) {
            when = System.currentTimeMillis();
        }
        int icon = context.getApplicationInfo().icon;
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for request code 0, so a tap always
        // delivers this call's extras. FLAG_IMMUTABLE stops the intent from being changed by
        // others.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(when)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pending);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    public static void clear(Context context) {
        // This cancels every notification of the app, not only the one with NOTIFICATION_ID.
        NotificationManagerCompat.from(context).cancelAll();
    }
}
