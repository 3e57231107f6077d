/*
 * Posts a notification giving the time elapsed since boot, unless a settings preference turns this
 * off. The notification is posted only when that time is under three minutes. The time comes from
 * SystemClock.elapsedRealtime and is formatted as minutes and seconds, and tapping the
 * notification opens SafeCenterActivity with a page-number extra.
 */
package com.nd.hilauncherdev.safecenter.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.safecenter.SafeCenterActivity;

/**
 * 开机时间通知
 */
public class BootTimeReceiver extends HiBroadcastStaticReceiver {

    @Override
    public void handleReceive(Context context, Intent intent) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The default is true, so a missing preference still lets the notification show.
        boolean communicateBootTimeFlag = mPrefs.getBoolean("settings_communicate_boot_time", true);

        if (communicateBootTimeFlag) {
            this.showBootTimeNotification(context);
        }
    }

    private void showBootTimeNotification(Context context) {
        // elapsedRealtime counts milliseconds since boot, including sleep, and integer division
        // drops the fraction.
        long sec = SystemClock.elapsedRealtime() / 1000;
        // A notification is posted only within 180 seconds of boot; a later delivery does nothing.
        if (sec < 180) {
            String boottime = formatBootTime(context, sec);
            String title = context.getString(R.string.boot_speed_title_prefix) + boottime;
            String text = context.getString(R.string.boot_speed_text);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.safe_logo)
                    .setTicker(title).setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(text)
                    .setContentIntent(createContentIntent(context)).build();
            // Assigning here replaces any flags the builder set and leaves only auto-cancel, so a
            // tap dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 7777 means a repeat notification replaces the previous one instead of
            // stacking.
            nm.notify(7777, notification);
        }
    }

    private PendingIntent createContentIntent(Context context) {
        Intent i = new Intent(context, SafeCenterActivity.class);
        i.putExtra("boot_forward_page_num", 2);
        // NEW_TASK is needed because the intent is started from a receiver context rather than an
        // activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE stops whoever fires this intent from changing its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_IMMUTABLE);
        return contentIntent;
    }

    private String formatBootTime(Context context, long bootTime) {
        String strMin = context.getString(R.string.boot_speed_minute);
        String strSec = context.getString(R.string.boot_speed_second);
        String timeStr;
        // For example, 45 gives "45" plus the seconds label, while 125 gives 2, the minute label,
        // 5 and the seconds label.
        if (bootTime < 60) {
            timeStr = String.valueOf(bootTime) + strSec;
        } else {
            int min = (int)(bootTime / 60);
            timeStr = String.valueOf(min) + strMin + String.valueOf(bootTime % 60) + strSec;
        }
        return timeStr;
    }
}
