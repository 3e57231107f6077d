package com.daldato.launcher.exported;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** Posts the notification that recommends the update helper, with the text. */
public class DashiNotifyTask implements Runnable {
    private static final String CHANNEL = "style_update";
    private static final int ID = 0x5d;

    private final UpdateFolderView view;
    private final Context context;
    private final String text;

    public DashiNotifyTask(UpdateFolderView view, Context context, String text) {
        this.view = view;
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(text).setAutoCancel(true);
        nm.notify(ID, builder.build());
    }
}
