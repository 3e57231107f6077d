/*
 * Handles the feedback-update broadcast. It stores the number from the intent's update_number
 * extra in AppStateManager, posts a notification that opens FeedbackActivity, then calls
 * FeedbackTracker.onNotified. FeedbackActivity cancels this notification by NOTIFICATION_ID and
 * reads the stored count to choose its starting tab.
 */
package com.daldato.dxhome.feedback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppStateManager;
import com.daldato.launcher.exported.FeedbackTracker;

public class FeedbackReceiver extends BroadcastReceiver {
    /**
     * Shared with FeedbackActivity, which cancels this notification when opened; posting again
     * with the same id replaces the earlier notification.
     */
    public static final int NOTIFICATION_ID = 107;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Overwrites the stored count rather than adding to it, so the latest broadcast's number
        // wins.
        AppStateManager.getInstance().setUnreadCount(intent.getExtras().getInt("update_number"));

        // 点击的响应跳转到反馈界面
        // PendingIntent.FLAG_UPDATE_CURRENT，就算已经有PendingIntent在，也能保证更新后PI的有效性。
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context,
                FeedbackActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String msgTitle = context.getResources().getString(R.string.feedback_notify_title);
        String msgContent = context.getResources().getString(R.string.feedback_notify_message);

        // 设置通知
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_icon_title_message_white);

        contentView.setTextViewText(R.id.title, msgTitle);
        contentView.setTextViewText(R.id.message, msgContent);
        contentView.setImageViewResource(R.id.icon, R.drawable.user_feedback_dialer_icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.user_feedback_dialer_icon);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(msgContent);
        // 点击后自动取消
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.getNotification();
        // The custom layout replaces the builder's standard content view; the content text set
        // above still stays on the notification.
        notification.contentView = contentView;

        // 发出通知
        NotificationManager notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);

        // 上报事件
        FeedbackTracker.onNotified();
    }
}
