/*
 * Runs download lifecycle intents on a background thread. onStartCommand forwards each intent
 * through onStart as message 1 to a handler built in onCreate on a HandlerThread looper, and that
 * work reaches handleDownloadIntent. handleDownloadIntent updates DownloadHelper records, starts
 * DownloadManager tasks, parses and installs finished APKs, broadcasts a reload inside the app and
 * reports stats. It then schedules message 2 for a notification refresh, which updateNotification
 * performs from the helper's downloading count.
 */
package daldato.app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.daldato.dxhome.R;
import com.daldato.launcher2.stat.ComponentStat;
import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadUtils;
import com.daldato.launcher.exported.NetworkUtil;
import com.daldato.downloadmgr.provider.DownloadStatus;

import java.io.File;
import java.util.HashSet;

/**
 * Service for processing apk updates download.
 */
public class HomeDownloadService extends Service {

    /** Download sources that are not recorded when a download is initialized */
    private static HashSet virtualSourceIds;
    /**
     * Monitor held while onStart posts a message; getLock hands the same object to other code so
     * it can serialize with that posting.
     */
    private Object lock = new Object();

    static {
        // The DOWNLOAD_INIT branch skips DownloadHelper registration for these sources, but still
        // starts the task for them when the id is positive.
        virtualSourceIds = new HashSet();
        virtualSourceIds.add("desktop_virtual");
        virtualSourceIds.add("folder_virtual");
        virtualSourceIds.add("market_entrance");
        virtualSourceIds.add("update_folder");
    }

    /**
     * Assigned in onCreate and read from other threads, so volatile makes the values set there
     * visible to every reader.
     */
    private volatile Looper looper;
    private volatile DownloadHandler handler;
    /**
     * Chooses the restart mode returned by onStartCommand. Its default, false, gives
     * START_NOT_STICKY, so pending intents are not redelivered after the process is killed.
     */
    private boolean sticky;

    @Override
    public void onCreate() {
        super.onCreate();
        // Download handling runs on this thread's looper rather than on the main thread.
        HandlerThread thread = new HandlerThread("UpdateDownloadService");
        thread.start();
        looper = thread.getLooper();
        handler = new DownloadHandler(this, looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        synchronized (lock) {
            Message msg = handler.obtainMessage();
            // 1: handle download intent
            msg.what = 1;
            msg.arg1 = startId;
            msg.obj = intent;
            handler.sendMessage(msg);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // Routing through onStart gives both start callbacks a single enqueue path.
        return sticky ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper stops the thread and drops queued messages, including a pending
        // notification refresh.
        looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service only by starting it with intents.
        return null;
    }

    /**
     * Dispatches on the intent action. The intent and its action must be non-null, since equals is
     * called on the action directly. Missing id and type extras default to -1. Every branch,
     * including an unknown action, ends by rescheduling the notification refresh.
     */
    public void handleDownloadIntent(Intent intent) {
        String action = intent.getAction();
        Context context = getApplicationContext();
        String source = intent.getStringExtra("extra_download_source");
        long downloadId = intent.getLongExtra("extra_download_id", -1);
        int downloadType = intent.getIntExtra("extra_download_type", -1);
        String urlStr = intent.getStringExtra("extra_download_url");
        String extra = intent.getStringExtra("extra_download_extras");

        // Only a successful status is processed; a failed download goes straight to the
        // notification refresh.
        if (action.equals("android.intent.action.dianxin.DOWNLOAD_COMPLETE")) {
            int status = intent.getIntExtra("extra_download_status", -1);
            DownloadHelper manager = DownloadHelper.getInstance(context);
            if (DownloadStatus.isSuccess(status)) {
                int netWorkType = NetworkUtil.getNetworkType(context);
                String packageName = "";
                int versionCode = -1;
                int oldVersionCode = -1;
                int isSuccess = 1;
                String path = intent.getStringExtra("extra_download_path");
                // Treated as an APK when the type is 2, or when no type was sent (-1) and the path
                // looks like an APK. A type 4 download from a source other than dxhot matches
                // neither branch and only reports stats.
                if (downloadType == 2
                        || (downloadType == -1 && DownloadUtils.isApkFile(path))) {
                    boolean install = intent
                            .getBooleanExtra("extra_download_install", true);
                    // Judging by its use, the result holds package name, version code, app name
                    // and icon at indexes 0 to 3; null means parsing failed.
                    Object[] pkgInfo = DownloadUtils.parseApk(context, path);
                    // If the path is not an existing regular file, the path DownloadManager holds
                    // for this id is tried once. A file that exists but fails to parse is not
                    // retried.
                    if(pkgInfo==null && path!=null){
                        File f=new File(path);
                        if (!f.exists() || !f.isFile()){
                            path = DownloadManager.getInstance().getDownloadPath(downloadId);
                            pkgInfo = DownloadUtils.parseApk(context, path);
                        }
                    }
                    if (pkgInfo != null) {
                        packageName = pkgInfo[0].toString();
                        versionCode = Integer.valueOf(pkgInfo[1].toString());
                        // Extras stored for this package and id replace those from the intent and
                        // are later passed to the installer.
                        extra = manager.getExtras(packageName, downloadId);
                        manager.setPackageInfo(downloadId, packageName, versionCode);
                        if (pkgInfo[2] != null) {
                            manager.setAppName(downloadId, pkgInfo[2].toString());
                        }
                        if (pkgInfo[3] != null && pkgInfo[3] instanceof Bitmap) {
                            manager.setIcon(downloadId, (Bitmap) pkgInfo[3]);
                            DownloadUtils.recycleBitmap((Bitmap) pkgInfo[3]);
                        }
                        // Version code already installed on the device, or -1 when the package is
                        // absent.
                        oldVersionCode = getVersionCode(context, packageName);
                    } else {
                        // A parse failure sets state 0 on the record and reports isSuccess 0; the
                        // install step below may still run on the same path.
                        manager.updateState(downloadId, 0);
                        isSuccess = 0;
                    }
                    if (!manager.isHidden(downloadId)) {
                        sendReloadBroadcast(context);

                        // Bit 1 of the flags suppresses auto-install: flags 3 gives 3 & 1 = 1 and
                        // skips it, while flags 2 gives 0 and installs.
                        if ((intent.getIntExtra("extra_download_flags", 0) & 1) == 0) {
                            DownloadUtils.installApk(context, path, install, extra);
                        }
                    }
                } else if ("dxhot".equals(source) && downloadType == 4){
                    Bitmap bitmap=DownloadUtils.decodeBitmap(context, path);
                    // The media scanner is asked to index the file whether or not it decodes; the
                    // icon update and the reload happen only when a bitmap comes back.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                   
                    if(bitmap!=null){
                        manager.setIcon(downloadId, bitmap);
                        DownloadUtils.recycleBitmap(bitmap);
                        sendReloadBroadcast(context);
                    }
                }
                // Reported for every successful completion. Non-APK downloads send an empty
                // package name and -1 for both version codes.
                ComponentStat.reportDownloadComplete(netWorkType, urlStr, packageName,
                        versionCode, oldVersionCode, isSuccess, source, downloadType);
            }
        } else if (action.equals("android.inetnt.action.dianxin.DOWNLOAD_INIT")) {
            // Registration needs a positive id and a non-virtual source, while the task start
            // below needs only the positive id.
            if (!virtualSourceIds.contains(source) && downloadId > 0) {
                DownloadHelper manager = DownloadHelper.getInstance(context);
                manager.addDownload(source, null, extra, downloadId);
            }
            if (downloadId > 0) {
                // add to task list
                DownloadInfo task = new DownloadInfo();
                task.setId(downloadId);
                task.source = source;
                task.type = downloadType;
                DownloadManager.getInstance().start(task, task);
            }
            // The reload broadcast and the init report run even when the id is missing or not
            // positive.
            sendReloadBroadcast(context);
            String refer = intent.getStringExtra("extra_download_refer");
            ComponentStat.reportDownloadInit(NetworkUtil.getNetworkType(context), urlStr, refer,
                    source, downloadType);
        } else if (action.equals("android.inetnt.action.dianxin.DOWNLOAD_CANCEL")) {
            DownloadHelper manager = DownloadHelper.getInstance(context);
            // Only the helper record is removed here; cancel makes no DownloadManager call.
            manager.removeDownloads(new long[]{downloadId});
            ComponentStat.reportDownloadCancel(NetworkUtil.getNetworkType(context), urlStr, source,
                    downloadType);
        } else if (action.equals("android.inetnt.action.dianxin.DOWNLOAD_RESUME")) {
            // add to task list
            DownloadInfo task = new DownloadInfo();
            // Resume starts a new task object for the id without registering it again with
            // DownloadHelper.
            task.setId(downloadId);
            task.source = source;
            task.type = downloadType;
            DownloadManager.getInstance().start(task, task);
        } else if (action.equals("android.intent.action.dianxin.DOWNLOAD_VISIBILITY_CHANGE")) {
            sendReloadBroadcast(context);
        }

        // send message to update notification after certain time
        handler.removeMessages(2);
        Message message = handler
                .obtainMessage(2);
        // Together with the removeMessages call just before, a burst of intents less than 300 ms
        // apart (500 / 5 * 3) leads to one notification update, 300 ms after the last intent.
        handler.sendMessageDelayed(message, 500 / 5 * 3);
    }

    public void updateNotification() {
        Context context = getApplicationContext();
        int count = getDownloadCount(context);
        showDownloadNotification(context, count);
    }

    /**
     * A positive count shows one ongoing notification under a fixed id, so each call replaces the
     * last; zero or less cancels it. For a count of 3, the ticker is the plural string for 3 with
     * 3 filled in, and it is reused as the row text.
     */
    private static void showDownloadNotification(Context context, int count) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (count > 0) {
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.number = count;

            notification.tickerText = context.getResources()
                    .getQuantityString(R.plurals.update_status_bar_tick_text, count,
                            count);

            Intent intent = new Intent(context, DownloadManagerActivity.class);
            intent.putExtra("start_from", "from_status_bar");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras on each call.
            notification.contentIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews view = new RemoteViews(context.getPackageName(),
                    R.layout.update_downloading_status_bar);
            view.setTextViewText(R.id.downloading_count, notification.tickerText);
            notification.contentView = view;
            manager.notify(1111111, notification);
        } else {
            manager.cancel(1111111);
        }
    }

    private static int getDownloadCount(Context context) {
        DownloadHelper downloadManager = DownloadHelper.getInstance(context);
        return downloadManager.getDownloadingCount();
    }

    private static void sendReloadBroadcast(Context context) {
        Intent intent = new Intent("android.intent.action.dianxin.RELOAD_DOWNLOAD");
        // Setting the package limits delivery of the reload broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Static accessor for other code that must synchronize with the posting done in onStart.
     */
    public static Object getLock(HomeDownloadService homeDownloadService) {
        return homeDownloadService.lock;
    }

    /**
     * Any exception from the lookup, including the package not being found, leaves the result at
     * -1. The flag also matches packages that were removed but kept their data.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int code = -1;
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(
                    pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            code = pkg.versionCode;
        } catch (Exception e) {
        }
        return code;
    }

}
