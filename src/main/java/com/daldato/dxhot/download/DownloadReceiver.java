/*
 * Handles download requests and package-added broadcasts. It starts downloads on a background task
 * and owns the notifications, status mapping and stats reporting that helper classes use while a
 * download runs. The first broadcast an instance handles calls init with the application context,
 * which creates the collections, the notification manager and, on API 26 and later, the
 * notification channel; those fields stay null until then. Private work is exposed through static
 * pass-throughs that take the instance, so helper classes built with this receiver can call it.
 */
package com.daldato.dxhot.download;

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
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.daldato.dxhot.activity.DXHotActivity;
import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.downloadmgr.provider.DownloadContract;
import com.daldato.downloadmgr.provider.DownloadStatus;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.DownloadFileListener;
import com.daldato.launcher.exported.DownloadProgressListener;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.exported.FileHelper;
import com.daldato.launcher.exported.InstallReportTask;
import com.daldato.wallpaper.util.ThemeUtils;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TaskUpdateListener;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "dxhot3_download";

    /**
     * Static, so it does not depend on any one receiver instance. DownloadProgressActivity sets it
     * on resume and clears it on pause.
     */
    private static DownloadProgressListener listener;

    /**
     * Created in init. In this class it is used only by getTasks, which hands it to other classes.
     */
    private HashMap tasks;

    private NotificationManager notificationManager;

    private Context context;

    /**
     * Holds the URLs whose request carried has_permission true. Access is guarded by synchronizing
     * on the set itself, not on the receiver.
     */
    private HashSet pendingUrls;

    /**
     * Both observers are built with this receiver during field initialization, before init runs,
     * so context, tasks and pendingUrls are still null while they are constructed.
     */
    private DownloadObserver taskListener = new TaskUpdateListener(this);

    private DownloadObserver fileListener = new DownloadFileListener(this);

    public static DownloadProgressListener getListener() {
        return listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // init runs only while this instance has no context, so later broadcasts to the same
        // instance reuse the collections it created.
        if (this.context == null) {
            init(context.getApplicationContext());
        }
        final String action = intent.getAction();
        if ("android.intent.action.dianxin.DOWNLOAD".equals(action)) {
            if (!DeviceUtils.isSdCardAvailable()) {
                Toast.makeText(context, R.string.dxhot3_toast_no_sdcard, Toast.LENGTH_LONG).show();
            } else {
                String url = intent.getDataString();
                boolean permission = intent.getBooleanExtra("has_permission", false);
                startDownload(url, permission);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The package name comes from the scheme-specific part of the intent data, and url and
            // referer are sent as empty strings.
            reportDownloadEvent("installed", "", "", intent.getData().getSchemeSpecificPart());
        }
    }

    public static void setListener(DownloadProgressListener listener) {
        DownloadReceiver.listener = listener;
    }

    /**
     * Stores the application context rather than the caller's. Creating a channel with an existing
     * id only updates that channel, so a repeated call does not add another channel.
     */
    private void init(Context context) {
        this.context = context;
        tasks = new HashMap();
        pendingUrls = new HashSet();
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.dxhot3_update_title_download), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * A null URL is ignored. The URL joins pendingUrls before the task is queued, so it is already
     * in the set when StartDownloadTask runs. Because pendingUrls exists only after init, this
     * needs an earlier onReceive on the same instance.
     */
    public void startDownload(String url, boolean permission) {
        if (url != null) {
            if (permission) {
                synchronized (pendingUrls) {
                    pendingUrls.add(url);
                }
            }
            TaskExecutor.execute(new StartDownloadTask(this, url));
        }
    }

    /**
     * Wraps one JSON object in an array and sends its text to StatsReporter. For example, the
     * installed event gives [{"k":"installed","url":"","referer":"","net":…}], with net taken from
     * FileHelper.getNetworkType(). If a JSONException occurs, it is only printed and nothing is
     * reported.
     */
    private void reportDownloadEvent(String event, String url, String referer, String pkg) {
        JSONObject jo = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            jo.put("k", event);
            jo.put("url", url);
            jo.put("referer", referer);
            jo.put("net", FileHelper.getNetworkType());
            array.put(jo);
            StatsReporter.report(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When report is true, the file path goes out as an INSTALL_PACKAGE broadcast limited to this
     * package; otherwise DeviceUtils installs the APK directly. In both cases an InstallReportTask
     * for the file, package and referer is queued on TaskExecutor.
     */
    private void installPackage(final String filePath, boolean report, final String packageName,
            final String referer) {
        if (report) {
            Intent intent = new Intent("com.daldato.dxhome.INSTALL_PACKAGE");
            intent.putExtra("install", filePath);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } else {
            DeviceUtils.installApk(context, filePath);
        }
        TaskExecutor.execute(new InstallReportTask(this, filePath, packageName, referer));
    }

    private boolean deleteTask(DownloadInfo task) {
        DownloadManager.getInstance().delete(task);
        return true;
    }

    /**
     * Looks up the download id for the URL in the "common" category; a negative id means there is
     * no such download and returns false. Otherwise it builds a minimal DownloadInfo carrying the
     * category, id and URL key for cancel, then removes the notification whose id is the download
     * id cast to int. Being static, it works without a receiver instance.
     */
    public static boolean cancelTask(Context context, String url) {
        long id = DownloadManager.getInstance().getDownloadId(url, "common");
        if (id < 0) {
            return false;
        }
        DownloadInfo task = new DownloadInfo();
        task.category = "common";
        task.setId(id);
        task.key = url;
        DownloadManager.getInstance().cancel(task);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel((int) task.id + 0);
        return true;
    }

    /**
     * Synchronized on the receiver, like the other query and notification methods here, so calls
     * on one instance from several threads run one at a time.
     */
    private synchronized int queryDownloadStatus(String url) {
        int status = DownloadManager.getInstance().getStatus(url, "common");
        return mapDownloadStatus(status, url);
    }

    /**
     * Queries the download provider for rows whose uri column equals the given string and checks
     * only the first row. It returns true if the mimetype is the APK type or the _data path ends
     * in .apk in any letter case. No context, no row or any exception gives false, and the cursor
     * is closed in every case.
     */
    private synchronized boolean isApkUri(String uri) {
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = cr.query(DownloadContract.CONTENT_URI, new String[] {
                        "mimetype", "_data"
                }, "uri=?", new String[] {
                        uri
                }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String mimeType = cursor.getString(0);
                    String url = cursor.getString(1);
                    if ("application/vnd.android.package-archive".equals(mimeType)
                            || (url != null && url.toLowerCase().endsWith(".apk"))) {
                        return true;
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return false;
    }

    // Maps a raw download status to the receiver's own state codes.
    private int mapDownloadStatus(int status, String url) {
        // Branch order matters: success is tested first, and 490 is tested before the general
        // error check, so it yields 4 whatever isError says. Examples: a success status other than
        // 200 gives 3; 200 gives 3 only if the file exists, otherwise -1; running or pending gives
        // 1; paused gives 2; an error gives -1; anything else gives -2.
        int newStatus = -1;
        if (DownloadStatus.isSuccess(status)) {
            if (status != 200 || isFileDownloaded(url)) {
                newStatus = 3;
            }
        } else if (status == DownloadTask.STATUS_RUNNING || status == DownloadTask.STATUS_PENDING) {
            newStatus = 1;
        } else if (status == 490) {
            newStatus = 4;
        } else if (status == DownloadTask.STATUS_PAUSED) {
            newStatus = 2;
        } else if (DownloadStatus.isError(status)) {
            newStatus = -1;
        } else {
            newStatus = -2;
        }
        return newStatus;
    }

    /**
     * True only when DownloadManager reports a non-empty path for the URL and that path names an
     * existing regular file.
     */
    private boolean isFileDownloaded(String url) {
        String fileName = DownloadManager.getInstance().getFilePath(url, "common");
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        return file.exists() && file.isFile();
    }

    /**
     * Builds an ongoing custom-layout notification whose tap reopens DownloadProgressActivity for
     * this URL. Posting again with the same taskId replaces it in place, so repeated calls update
     * the shown percent.
     */
    private synchronized void postProgressNotification(int taskId, String url, int progress,
            String fileName) {
        Intent intent = new Intent(context, DownloadProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        intent.putExtra("title", fileName);
        // Request code 0 is shared, but the URL is in the intent data, which takes part in
        // PendingIntent matching, so each URL gets its own PendingIntent. FLAG_UPDATE_CURRENT
        // refreshes the title extra for a URL seen before.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = context.getString(R.string.dxhot3_update_download_message, fileName);
        Notification notification = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID).build() : new Notification();
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.dxhot3_update_statusbar_download);
        contentView.setImageViewResource(R.id.icon, R.drawable.dxhot3_app_download);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.percent, progress + "%");
        contentView.setProgressBar(R.id.progress_bar, 100, progress, false);
        // A zero colour means no override, and the layout's own text colours stay.
        int textColor = ThemeUtils.getNotificationTextColor();
        if (textColor != 0) {
            contentView.setTextColor(R.id.title, textColor);
            contentView.setTextColor(R.id.percent, textColor);
        }
        notification.icon = R.drawable.dxhot3_app_download;
        notification.when = 0;
        // Ongoing, so the user cannot swipe it away, and with no default sound, vibration or
        // lights.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.defaults = 0;
        notification.contentIntent = pendingIntent;
        notification.tickerText = title;
        notification.contentView = contentView;
        notificationManager.notify(taskId + 0, notification);
    }

    /**
     * Posts a notification with the file name in its text that opens DXHotActivity when tapped.
     * Using the same taskId as a progress notification replaces that notification.
     */
    private synchronized void postErrorNotification(int taskId, String fileName) {
        
        String title = fileName + " " + context.getString(R.string.dxhot3_update_download_error_title);
        Intent intent = new Intent(context, DXHotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        
        String titleText = context.getString(R.string.dxhot3_update_download_error_title);
        Notification notification = new Notification(R.drawable.dxhot3_app_download, titleText,
                0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // On API 26 and later the builder uses the download channel, and setAutoCancel removes the
        // notification once it is tapped.
        notification = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context)).setSmallIcon(R.drawable.dxhot3_app_download).setTicker(titleText)
                .setContentTitle(titleText).setContentText(title).setContentIntent(pendingIntent).setAutoCancel(true).build();
        notificationManager.notify(taskId + 0, notification);
    }

    /**
     * Static pass-throughs: each takes a receiver instance and exposes one private field or method
     * to the helper classes built around it.
     */
    public static HashMap getTasks(DownloadReceiver instance) {
        return instance.tasks;
    }

    public static void showErrorNotification(DownloadReceiver instance, int taskId, String fileName) {
        instance.postErrorNotification(taskId, fileName);
    }

    public static void showProgressNotification(DownloadReceiver instance, int taskId, String url,
            int progress, String fileName) {
        instance.postProgressNotification(taskId, url, progress, fileName);
    }

    public static void reportEvent(DownloadReceiver instance, String event, String url,
            String referer, String pkg) {
        instance.reportDownloadEvent(event, url, referer, pkg);
    }

    public static void handleInstallEvent(DownloadReceiver instance, String filePath,
            boolean report, final String packageName, final String referer) {
        instance.installPackage(filePath, report, packageName, referer);
    }

    public static boolean removeTask(DownloadReceiver instance, DownloadInfo task) {
        return instance.deleteTask(task);
    }

    public static boolean isApkDownloaded(DownloadReceiver instance, String uri) {
        return instance.isApkUri(uri);
    }

    public static int getDownloadStatus(DownloadReceiver instance, String url) {
        return instance.queryDownloadStatus(url);
    }

    public static NotificationManager getNotificationManager(DownloadReceiver notifier) {
        return notifier.notificationManager;
    }

    public static Context getContext(DownloadReceiver notifier) {
        return notifier.context;
    }

    public static HashSet getPendingUrls(DownloadReceiver instance) {
        return instance.pendingUrls;
    }
}
