/*
 * Runs on each alarm broadcast: gets the notification service, makes sure the reminder channel
 * exists, builds an intent that opens the home screen, and posts one notification. It keeps no
 * state, and the fixed notification id means a new reminder replaces an older one.
 */
package com.welnofen.camscanner.notification.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.utils.AppConstants;

/**
 * Receives the daily alarm and posts the reminder notification, whose tap opens the home screen.
 */
public class NetworkReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "daily_reminder";
    /**
     * A fixed id, so each day's reminder replaces the last one still showing instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the service nothing is posted and the broadcast is simply dropped.
        if (manager == null) {
            return;
        }
        // Channels exist only from Android 8. Creating a channel with an id that already exists
        // does not make a duplicate, so this runs safely on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent openApp = new Intent(context, MainActivity.class);
        // Tells the home screen that it was opened from this reminder.
        openApp.putExtra(AppConstants.launchedFromNotifKey, true);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP brings an
        // existing home screen forward and closes the screens above it.
        openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        // IMMUTABLE fixes its contents, and newer Android versions require the mutability to be
        // stated.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
