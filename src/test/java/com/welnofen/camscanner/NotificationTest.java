/*
 * Checks the daily reminder from start to end. Launching the home screen starts
 * NotificationService. When run in a time zone where it is the afternoon, the service schedules a
 * repeating alarm for the next 9:00 that fires NetworkReceiver. The receiver then posts a
 * notification on its own channel, and tapping it opens MainActivity marked as launched from a
 * notification. The service intent taken from the launch is replayed through Robolectric's service
 * builder, and the default time zone is swapped only around that call.
 */
package com.welnofen.camscanner;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welnofen.camscanner.activities.MainActivity;
import com.welnofen.camscanner.notification.receiver.NetworkReceiver;
import com.welnofen.camscanner.notification.service.NotificationService;
import com.welnofen.camscanner.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    @Test
    public void startedInTheAfternoonTheDailyAlarmIsAtTheNextNineInTheMorning() {
        launch(MainActivity.class);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        long now = System.currentTimeMillis();
        TimeZone zone = TimeZone.getDefault();
        // The device clock is set to 15 o'clock by its time zone, whatever this machine's time.
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        } finally {
            // Restored in finally so that a failing start does not leave the shifted zone in place
            // for later tests.
            TimeZone.setDefault(zone);
        }

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm must fall within one day of now. A start at 15:xx puts the next 9:00 between
        // 17 and 18 hours ahead.
        assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() - now <= AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(NetworkReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theAlarmPostsAReminderThatOpensTheHomeScreen() {
        // Calls the receiver directly, as the alarm would, without going through the alarm
        // manager.
        new NetworkReceiver().onReceive(app, new Intent(app, NetworkReceiver.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(NetworkReceiver.CHANNEL_ID));
        Notification reminder = shadowOf(manager).getNotification(NetworkReceiver.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.reminder_text), shadowOf(reminder).getContentText());
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(AppConstants.launchedFromNotifKey, false));
    }
}
