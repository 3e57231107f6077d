package com.daldato.wallpaper.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.daldato.dxhome.R;

/**
 * The new-wallpapers notification: its switch (the settings' "pref_notify", on by default), the daily
 * alarm that sends "com.daldato.dxhome.intent.DELAYED_NOTIFY", and the notification that opens the app.
 */
public class AlarmHelper {

    public static final String PREF_NOTIFY = "pref_notify";
    static final String ACTION_DELAYED_NOTIFY = "com.daldato.dxhome.intent.DELAYED_NOTIFY";
    static final String CHANNEL_ID = "dxhot3_notify";
    static final int NOTIFICATION_ID = 0x3d07;

    private static AlarmHelper instance;
    private final Context context;

    private AlarmHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AlarmHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmHelper(context);
        }
        return instance;
    }

    public static boolean isStarted(Context context) {
        return getInstance(context).isEnabled();
    }

    public boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_NOTIFY, true);
    }

    /** Schedules the daily check; a second call replaces the first. */
    public void start() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntent());
    }

    /** The hot page was opened: its notification goes, and the daily check counts from now. */
    public static void refresh(Context context) {
        AlarmHelper helper = getInstance(context);
        ((NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        if (helper.isEnabled()) {
            helper.start();
        }
    }

    public void stop() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent());
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /** The alarm has fired: tells of new wallpapers unless the user switched it off meanwhile. */
    public void notifyDelayed() {
        if (!isEnabled()) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.dxhot3_notify_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(R.drawable.dxhot3_ic_launcher)
                .setContentTitle(context.getString(R.string.dxhot3_notify_title))
                .setContentText(context.getString(R.string.dxhot3_notify_text))
                .setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent(ACTION_DELAYED_NOTIFY).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
