/*
 * Runs on each reminder broadcast. Where the platform needs it, it first creates the notification
 * channel, then builds a notification whose tap reopens LaunchActivity and posts it. Title, text
 * and channel name come from string resources, while the channel id and notification id are
 * constants.
 */
package com.evnonex.artstudio.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evnonex.artstudio.LaunchActivity;
import com.evnonex.artstudio.R;

/**
 * Receives the daily alarm set by LaunchActivity.setAlarm and posts a reminder whose tap opens
 * LaunchActivity. Each post replaces the previous one, as the id is fixed.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The same id must be used for the channel and the builder; a different id would make a new
     * channel whose user settings start afresh.
     */
    private static final String CHANNEL_ID = "daily_reminder";
    /**
     * Also used as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launchIntent = new Intent(context, LaunchActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP closes
        // any activities above an existing LaunchActivity in its task.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent for this request code and replaces its
        // extras with the new intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 26 a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
            // Calling this on every alarm is allowed: an existing channel keeps its user settings
            // and only its name and description can change.
            notificationManager.createNotificationChannel(channel);
        }

        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_action_ads)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.daily_notification_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
