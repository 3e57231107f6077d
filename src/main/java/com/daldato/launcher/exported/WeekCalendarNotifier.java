package com.daldato.launcher.exported;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.daldato.dxhome.R;

/** The week calendar notification: today's date kept in the status bar while the switch is on. */
public class WeekCalendarNotifier {
    static final int NOTIFICATION_ID = 1001;
    private static boolean shown;

    public static boolean isShown(Context context) {
        return shown;
    }

    public static void show(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        Notification notification = new Notification();
        notification.icon = R.drawable.logo;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        CharSequence today = DateFormat.format("EEEE, MMMM d", System.currentTimeMillis());
        notification.setLatestEventInfo(context, today, "", intent);
        nm.notify(NOTIFICATION_ID, notification);
        shown = true;
    }

    public static void cancel(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        shown = false;
    }
}
