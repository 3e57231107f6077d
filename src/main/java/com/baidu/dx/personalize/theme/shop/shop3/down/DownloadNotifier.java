/*
 * Posts and cancels status-bar notifications for theme downloads, keyed by download id. There are
 * two kinds: a progress notification drawn from a custom RemoteViews layout, and an
 * auto-cancelling failure notice. Every id posted is added to the shared static queue notifiedIds,
 * and cancelNotification removes it. NotificationManager.notify replaces an existing notification
 * with the same id. So repeated showProgress calls update one entry, and a later showFailure for
 * that id replaces the progress view.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadNotifier {
    /**
     * Shared by all callers and safe for concurrent use. It holds the int ids boxed as Integer,
     * and it accepts duplicates.
     */
    public static ConcurrentLinkedQueue<Integer> notifiedIds = new ConcurrentLinkedQueue<Integer>();

    @SuppressWarnings("deprecation")
    public static void showFailure(Context context, int downloadId, String title, PendingIntent pIntent) {
        NotificationManager notificationMgr =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(
            android.R.drawable.stat_notify_error,
            ThemeShopHelper.getString(R.string.text_unsuccessfully_downloaded),
            System.currentTimeMillis());
        // Assigned rather than OR-ed, so this is the only flag set. Tapping the notice fires
        // pIntent and dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(
            context,
            title,
            ThemeShopHelper.getString(R.string.theme_download_fail_tip),
            pIntent);
        notificationMgr.notify(downloadId, notification);
        // Each show call adds the id again. The queue can therefore hold several copies of one id.
        notifiedIds.add(downloadId);
    }

    public static void cancelNotification(Context context, int downloadId) {
        NotificationManager notificationMgr =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.cancel(downloadId);
        // The int is boxed, so this removes one matching Integer by value, not an element at that
        // position.
        notifiedIds.remove(downloadId);
    }

    @SuppressWarnings("deprecation")
    public static void showProgress(Context context, int downloadId, String title, String url,
                                    PendingIntent pIntent, int progress){
        // Any exception is printed and swallowed. If it happens before notify, nothing is posted
        // and the id is not added.
        try {
            NotificationManager notificationMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.theme_shop_v2_theme_widget_download_notify);
            views.setImageViewResource(R.id.widget_image, android.R.drawable.stat_sys_download);
            views.setTextViewText(R.id.percent, progress + "%");
            views.setTextViewText(R.id.widget_name, title);
            // The maximum is 100, so progress is read as a percentage: 45 fills 45 of 100 and
            // matches the "45%" text set above.
            views.setProgressBar(R.id.progress, 100, progress, false);
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.contentView = views;
            notification.contentIntent = pIntent;
            notificationMgr.notify(downloadId, notification);
            notifiedIds.add(downloadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
