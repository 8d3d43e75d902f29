package com.welnofen.camscanner.notification.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.welnofen.camscanner.notification.receiver.NetworkReceiver;

import java.util.Calendar;

/**
 * Keeps one daily repeating alarm that sends a broadcast to NetworkReceiver. The service has no
 * bound clients.
 */
public class NotificationService extends Service {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY_INTERVAL = 24 * 60 * 60 * 1000;
    private BroadcastReceiver receiver;
    AlarmManager alarmManager;

    public NotificationService() {}

    @Override
    public void onCreate() {
        super.onCreate();
        registerDailyReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleDailyAlarm();
        // START_STICKY has the system recreate the service after it is killed. That calls
        // onStartCommand again, which reschedules the alarm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each call builds an equal PendingIntent with request code 0, so setRepeating replaces the
     * earlier alarm instead of adding a second one.
     */
    private void scheduleDailyAlarm() {
        Intent dailyIntent = new Intent(this, NetworkReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, dailyIntent, 0);

        alarmManager = (AlarmManager) this.getSystemService(Service.ALARM_SERVICE);

        Calendar alarmTime = getAlarmTime();
        Calendar timeNow = Calendar.getInstance();
        long alarmMillis = alarmTime.getTimeInMillis();
        long nowMillis = timeNow.getTimeInMillis();
        // If today's alarm time has already passed, the first firing moves to the same time
        // tomorrow, so it is never in the past.
        if (alarmMillis >= nowMillis) {
            alarmManager.setRepeating(AlarmManager.RTC, alarmMillis, DAY_INTERVAL, pendingIntent);
        } else {
            alarmTime.add(Calendar.DATE, 1);
            long next = alarmTime.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC, next, DAY_INTERVAL, pendingIntent);
        }
    }

    /**
     * Sets today's time to 9:00 (24-hour HOUR_OF_DAY field) and zeroes minutes and seconds.
     * Milliseconds keep their current value.
     */
    private Calendar getAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private void registerDailyReceiver() {
        receiver = new NetworkReceiver();
        final IntentFilter theFilter = new IntentFilter();
        registerReceiver(receiver, theFilter);
    }

}
