/*
 * Receives the custom download broadcast and package-added broadcasts. On the first broadcast it
 * sets up its context, URL set, map and notification manager. A download request needs a mounted
 * SD card; the URL is marked permitted when the broadcast says so, and a CompleteRunnable is
 * queued on TaskExecutor. Status is read from the shared DownloadManager in the "common" category
 * and mapped to small codes. Progress and error notifications use ids offset from NOTIFICATION_ID.
 * Finishing a download installs it through the app's install broadcast or through DeviceUtils,
 * then queues an InstallRunnable; package installs are reported to StatsReporter.
 */
package com.daldato.wallpaper.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.downloadmgr.provider.DownloadContract;
import com.daldato.downloadmgr.provider.DownloadStatus;
import com.daldato.dxhome.R;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.wallpaper.activity.DXHotActivity;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.wallpaper.util.ThemeUtils;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.TaskExecutor;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadReceiver extends BroadcastReceiver {
    final static int NOTIFICATION_ID = 0;
    private static final String CHANNEL_ID = "dxhot3_download";
    /**
     * DownloadProgressActivity sets this on resume and clears it on pause.
     */
    static DownloadListener progressListener;
    Context context;
    /**
     * URLs the user already allowed; additions lock on the set itself.
     */
    HashSet permittedUrls;
    HashMap downloadMap;
    NotificationManager notificationManager;

    private DownloadObserver taskListener = new TaskCallback(this);

    private DownloadObserver statusListener = new StatusCallback(this);

    public static void setProgressListener(DownloadListener listener) {
        progressListener = listener;
    }

    /**
     * Keeps the application context, so the receiver never holds the shorter-lived context passed
     * to onReceive. On API 26 and later the channel must exist before any CHANNEL_ID notification
     * can show, and creating it again with the same id does not duplicate it.
     */
    private void initialize(Context ctx) {
        context = ctx;
        downloadMap = new HashMap();
        permittedUrls = new HashSet();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.dxhot3_update_title_download), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Request download
     *
     * @param url
     * @param permitted whether the url already permitted by user, or needs to ask before
     *                  download
     */
    public void requestDownload(String url, boolean permitted) {
        // A null URL is ignored. With permitted false nothing is added, but a URL added earlier
        // stays in the set.
        if (null == url) return;
        if (permitted) {
            synchronized (permittedUrls) {
                permittedUrls.add(url);
            }
        }

        // The work is handed to TaskExecutor instead of running inside onReceive.
        TaskExecutor.execute(new CompleteRunnable(this, url));
    }

    private boolean deleteTask(DownloadInfo info) {
        DownloadManager.getInstance().delete(info);
        return true;
    }

    public static boolean cancelDownload(Context ctx, String url) {
        // A negative id means DownloadManager has no "common" task for this URL, so nothing is
        // cancelled and false is returned.
        long id = DownloadManager.getInstance().getDownloadId(url, "common");

        if (id < 0) { return false; }
        // Builds a DownloadInfo carrying only the category, id and key, which is what cancel
        // receives here.
        DownloadInfo info = new DownloadInfo();
        info.category = "common";
        info.setId(id);
        info.key = url;
        DownloadManager.getInstance().cancel(info);
        NotificationManager nfm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is NOTIFICATION_ID plus the download id cast to int; for example,
        // download id 7 cancels notification 7.
        nfm.cancel(NOTIFICATION_ID + (int) info.id);
        return true;
    }

    /**
     * Like the other synchronized helpers, this locks the receiver instance, so status reads, APK
     * checks and notification posts do not interleave across threads.
     */
    synchronized int getTaskStatus(String url) {
        int status = DownloadManager.getInstance().getStatus(url, "common");
        return toStatusCode(status);
    }

    /**
     * Checks whether the download of the url is an APK file.
     */
    final synchronized boolean isApkDownloaded(String url) {
        Cursor c = null;
        if (context == null) return false;
        ContentResolver resolver = context.getContentResolver();

        try {
            c = resolver.query(DownloadContract.CONTENT_URI, new String[]{"mimetype", "_data"}, "uri=?", new String[]{url}, null);
            if (c != null && c.moveToFirst()) {
                String mimeType = c.getString(0);
                String file = c.getString(1);
                // Only the first row whose uri matches is checked. Example: mimetype
                // application/octet-stream with _data /sdcard/a.APK still counts, because the name
                // is lowercased before the ".apk" test. No row, or any exception, gives false.
                return "application/vnd.android.package-archive".equals(mimeType) || (file != null && file.toLowerCase().endsWith(".apk"));
            }
        } catch (Exception e) { }
        finally {
            if (c != null) c.close();
        }
        return false;
    }

    // Maps a download provider status to this receiver's status code
    private int toStatusCode(int status) {
        // Checks run in this order: success maps to 3, running or pending to 1, provider status
        // 490 to 4, paused to 2, other errors to -1, and anything else to -2. Because 490 is
        // tested before isError, it maps to 4 even if isError would also accept it.
        if (DownloadStatus.isSuccess(status)) {
            return 3;
        } else if (status == DownloadTask.STATUS_RUNNING || status == DownloadTask.STATUS_PENDING) {
            return 1;
        } else if (status == 490) {
            return 4;
        } else if (status == DownloadTask.STATUS_PAUSED) {
            return 2;
        } else if (DownloadStatus.isError(status)) {
            return -1;
        } else {
            return -2;
        }
    }

    synchronized void showProgressNotification(int id, String url, int percent,
                                                       String title) {
        // A tap opens DownloadProgressActivity with the URL as data and the title extra, the two
        // values that screen reads.
        Intent downloadIntent = new Intent(context, DownloadProgressActivity.class);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        downloadIntent.setData(Uri.parse(url));
        downloadIntent.putExtra("title", title);
        // Intents with different URLs differ in data, so each download gets its own pending
        // intent. FLAG_UPDATE_CURRENT refreshes the title extra when the same URL is posted again,
        // and FLAG_IMMUTABLE is required from API 31.
        PendingIntent targetIntent = PendingIntent.getActivity(context, 0,
                downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String contentTitle = context.getString(R.string.dxhot3_update_download_message,
                title);

        // On API 26 and later the builder attaches the channel; the legacy fields below are then
        // written directly onto the built notification.
        Notification notification = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID).build() : new Notification();
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.dxhot3_update_statusbar_download);
        contentView.setImageViewResource(R.id.icon, R.drawable.dxhot3_app_download);
        contentView.setTextViewText(R.id.title, contentTitle);
        contentView.setTextViewText(R.id.percent, "" + percent + "%");
        contentView.setProgressBar(R.id.progress_bar, 100, percent, false);
        int color = ThemeUtils.getNotificationTextColor();
        // A color of 0 leaves the text colors from the layout.
        if (color != 0) {
            contentView.setTextColor(R.id.title, color);
            contentView.setTextColor(R.id.percent, color);
        }

        notification.icon = R.drawable.dxhot3_app_download;
        notification.when = 0;
        // An ongoing notification cannot be swiped away; posting again with the same id replaces
        // it in place.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.defaults = 0;
        notification.contentIntent = targetIntent;
        notification.tickerText = contentTitle;
        notification.contentView = contentView;

        // With NOTIFICATION_ID at 0, the posted id equals the caller's id; for example, id 12
        // posts as notification 12.
        notificationManager.notify(NOTIFICATION_ID + id, notification);
    }

    synchronized void showErrorNotification(int id, String title) {
        // Example: title Foo gives "Foo " followed by the error title string as the body text.
        String contentText = title + ' '
                + context.getString(R.string.dxhot3_update_download_error_title);
        Intent hotIntent = new Intent(context, DXHotActivity.class);
        hotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent targetIntent = PendingIntent.getActivity(context, 0, hotIntent, PendingIntent.FLAG_IMMUTABLE);
        String contentTitle = context
                .getString(R.string.dxhot3_update_download_error_title);

        Notification notification = new Notification(R.drawable.dxhot3_app_download, contentTitle,
                0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Auto-cancel clears the error notification when tapped, and the tap opens DXHotActivity
        // in a new task.
        notification = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context)).setSmallIcon(R.drawable.dxhot3_app_download).setTicker(contentTitle)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(targetIntent).setAutoCancel(true).build();
        notificationManager.notify(NOTIFICATION_ID + id, notification);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (ctx == null || intent == null) return;
        // initialize runs only while context is null, so the state is created once per receiver
        // instance.
        if (context == null) {
            initialize(ctx.getApplicationContext());
        }
        String action = intent.getAction();
        if ("android.intent.action.dianxin.DOWNLOAD".equals(action)) {
            if (!DeviceUtils.isSdCardMounted()) {
                Toast.makeText(ctx, R.string.dxhot3_toast_no_sdcard, Toast.LENGTH_LONG).show();
            } else {
                requestDownload(intent.getDataString(), intent.getBooleanExtra("has_permission", false));
            }
        } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            // PACKAGE_ADDED data has the form package:<name>, so getSchemeSpecificPart yields the
            // installed package name.
            reportEvent("installed", "", "", intent.getData()
                    .getSchemeSpecificPart());
        }
    }

    /**
     * Sends a one-element JSON array to StatsReporter: action under k, categoryPath under url,
     * type under referer and the network type name under net. On JSONException it only prints the
     * stack trace, and nothing is reported.
     */
    void reportEvent(String action, String categoryPath, String type, String referrer) {
        JSONObject obj = new JSONObject();
        JSONArray ja = new JSONArray();
        try {
            obj.put("k", action);
            obj.put("url", categoryPath);
            obj.put("referer", type);
            obj.put("net", NetworkUtils.getNetworkTypeName());
            ja.put(obj);
            StatsReporter.report(ja.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * With needInstall, the path goes out in the app's own install broadcast, limited to this
     * package; otherwise DeviceUtils installs it directly. Either way an InstallRunnable carrying
     * the path, referrer and from is queued afterwards.
     */
    void finishDownload(String filePath, boolean needInstall, String referrer, String from) {
        if (needInstall) {
            Intent installIntent = new Intent("com.daldato.dxhome.INSTALL_PACKAGE");
            installIntent.putExtra("install", filePath);
            installIntent.setPackage(context.getPackageName());
            context.sendBroadcast(installIntent);
        } else {
            DeviceUtils.installApk(context, filePath);
        }

        TaskExecutor.execute(new InstallRunnable(this, filePath, referrer, from));
    }
}
