/*
 * Runs download lifecycle work for the app's update downloads on its own background thread, driven
 * by started intents. Each start posts the intent to a handler on a dedicated HandlerThread, and
 * handleIntent dispatches on its action: completion, init, cancel, resume or visibility change. On
 * a successful completion, an APK is parsed so that DownloadHelper can record its package,
 * version, name and icon before installation, and an image download is stored as an icon. Most
 * branches send a package-local reload broadcast and a ComponentStat report. Every handled intent
 * reschedules an idle check 300 ms ahead, and updateNotification shows or clears an ongoing
 * notification counting active downloads.
 */
package com.daldato.launcher.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.stat.ComponentStat;

import java.util.HashSet;

/**
 * update download service 
 */
public class HomeDownloadService extends Service {
    /**
     * Set in onCreate from the worker thread. Quitting it in onDestroy ends that thread and drops
     * any queued messages, including a pending idle check.
     */
    private volatile Looper looper;

    /**
     * Bound to the worker looper, so anything it handles runs off the main thread. Both onStart
     * (message 1) and handleIntent (message 2) post to it.
     */
    private volatile ServiceHandler serviceHandler;

    /**
     * Never set in the shown code, so it stays false and onStartCommand returns START_NOT_STICKY.
     */
    private boolean sticky;


    /**
     * Download sources that init and resume never register with DownloadHelper or start through
     * DownloadManager. Init still broadcasts a reload and reports stats for them.
     */
    private static HashSet virtualSources = new HashSet();
    static {
        virtualSources.add("desktop_virtual");
        virtualSources.add("folder_virtual");
        virtualSources.add("market_entrance");
        virtualSources.add("update_folder");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Run the service work on a separate thread.
        HandlerThread thread = new HandlerThread("UpdateDownloadService");
        thread.start();

        looper = thread.getLooper();
        serviceHandler = new ServiceHandler(this, looper);
    }

    Object startLock = new Object();

    @Override
    public void onStart(Intent intent, int startId) {
        // Message 1 carries the start id in arg1 and the intent in obj, so the intent is handled
        // on the worker thread rather than the main thread.
        synchronized (startLock) {
            // Handle download updates asynchronously
            Message msg = serviceHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = startId;
            msg.obj = intent;
            serviceHandler.sendMessage(msg);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // With START_REDELIVER_INTENT the system would resend the last intent after the process is
        // killed. START_NOT_STICKY lets pending work be lost instead.
        return sticky ? Service.START_REDELIVER_INTENT : Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handle service updates
     * 
     * @param intent
     */
    protected void handleIntent(Intent intent) {

        // The action must be non-null because equals is called on it directly below.
        String action = intent.getAction();
        Context context = getApplicationContext();

        String source = intent.getStringExtra("extra_download_source");
        // -1 marks a missing id or type. Init only starts a download for ids above 0.
        long downloadId = intent.getLongExtra("extra_download_id", -1);
        int type = intent.getIntExtra("extra_download_type", -1);
        String url = intent.getStringExtra("extra_download_url");

        if (DebugConfig.DEBUG) {
            Log.d("HomeDownload", "service, source: " + source + ", action: " + action + ", type: " + type
                            + ", downloadId: " + downloadId + ", url: " + url);
        }
        if (action.equals("android.intent.action.dianxin.DOWNLOAD_COMPLETE")) {
            // Only statuses that DownloadStatus treats as success do any work. Other statuses skip
            // straight to the idle-check scheduling at the end.
            int status = intent.getIntExtra("extra_download_status", -1);
            final DownloadHelper helper = DownloadHelper.getInstance(context);
            // Handle successful downloads
            if (com.daldato.downloadmgr.provider.DownloadStatus.isSuccess(status)) {
                int versionCode = LauncherUtils.getVersionCode(context, context.getPackageName());
                // These defaults are what gets reported for non-APK files and for APKs that fail
                // to parse: an empty package, version -1, resultType -1 and isInstalled true.
                String pkgName = "";
                int version = -1;
                boolean isInstalled = true;
                int resultType = -1;
                String filePath = intent.getStringExtra("extra_download_path");
                // The file is treated as an APK when the type is 2, or when the type is missing
                // (-1) and DownloadUtils recognises the file as an APK.
                if (type == 2
                        || (type == -1 && DownloadUtils
                                        .isApkFile(filePath))) {
                    boolean installNow = intent.getBooleanExtra(
                                    "extra_download_install",
                                    true);
                    // As used here, the array holds the package name, version code, app name and
                    // icon Bitmap in slots 0 to 3. Slots 2 and 3 may be null.
                    Object[] objs = DownloadUtils.parseApk(context, filePath);
                    if (objs != null) {
                        pkgName = objs[0].toString();
                        version = Integer.valueOf(objs[1].toString());
                        helper.setPackageInfo(downloadId, pkgName, version);
                        if (objs[2] != null) {
                            helper.setAppName(downloadId, objs[2].toString());
                        }
                        if (objs[3] != null && objs[3] instanceof Bitmap) {
                            helper.setIcon(downloadId, (Bitmap) objs[3]);
                            // The icon is recycled right after it is handed to setIcon, so nothing
                            // may draw this Bitmap object afterwards.
                            DownloadUtils.recycleBitmap((Bitmap) objs[3]);
                        }
                        resultType = LauncherUtils.getVersionCode(
                                        context, pkgName);                        
                    } else {
                        // On a parse failure the state is set to 0 and isInstalled to false.
                        // Installation is still attempted below unless the download is hidden.
                        helper.updateState(downloadId, 0);
                        isInstalled = false;
                    }
                    // Hidden downloads are neither reloaded in the UI nor installed.
                    if (!helper.isHidden(downloadId)) {
                        sendReloadBroadcast(context);
                        DownloadUtils.installApk(context, filePath, installNow);
                    }
                } else if ("dxhot".equals(source) && type == 4) {
                    // For this source with type 4 the file is decoded as an image and kept as the
                    // download's icon. The UI is reloaded only when decoding succeeds.
                    Bitmap bitmap = DownloadUtils.decodeBitmap(context, filePath);
                    if(bitmap != null){
                        helper.setIcon(downloadId, bitmap);
                        DownloadUtils.recycleBitmap(bitmap);
                        sendReloadBroadcast(context);
                    }
                }
                // Reported for every successful completion, including non-APK files, which use the
                // defaults set above.
                ComponentStat.reportDownloadComplete(versionCode, url,
                                pkgName, version,
                                resultType,isInstalled? 1 : 0,
                                source, type);
            }
        } else if (action.equals("android.inetnt.action.dianxin.DOWNLOAD_INIT")) {
            // A positive id is required here. The same DownloadInfo is passed as both arguments to
            // start.
            if (!virtualSources.contains(source) && downloadId > 0) {
                DownloadHelper.getInstance(context).addDownload(source, null, null, downloadId);
                DownloadInfo info = new DownloadInfo();
                info.setId(downloadId);
                info.source = source;
                info.type = type;
                DownloadManager.getInstance().start(info, info);
            }
            // Broadcast and stat happen even for virtual sources or a missing id.
            sendReloadBroadcast(context);
            String refer = intent.getStringExtra("extra_download_refer");
            ComponentStat.reportDownloadInit(LauncherUtils.getVersionCode(context, context.getPackageName()), url, refer, source,type);
        } else if (action.equals("android.inetnt.action.dianxin.DOWNLOAD_CANCEL")) {
            // A cancel removes the record and reports a stat, but sends no reload broadcast.
            DownloadHelper.getInstance(context).removeDownloads(new long[] { downloadId });
            ComponentStat.reportDownloadCancel(LauncherUtils.getVersionCode(context, context.getPackageName()), url, source, type);
        }else if (action.equals("android.inetnt.action.dianxin.DOWNLOAD_RESUME")) {
            if ( !virtualSources.contains(source) ) {
                // Unlike init, resume neither checks the id nor adds the download to
                // DownloadHelper. It only restarts it through DownloadManager.
                DownloadInfo info = new DownloadInfo();
                info.setId(downloadId);
                info.source = source;
                info.type = type;
                DownloadManager.getInstance().start(info, info);
            }
        } else if (action.equals("android.intent.action.dianxin.DOWNLOAD_VISIBILITY_CHANGE")) {
            sendReloadBroadcast(context);
        }
        // Schedule an idle check
        serviceHandler.removeMessages(2);
        Message idleCheckMsg = serviceHandler.obtainMessage(2);
        serviceHandler.sendMessageDelayed(idleCheckMsg, 300);
    }
    
    /**
     * Display downloading badges
     */
    protected void updateNotification() {
        Context context = getApplicationContext();
        // The count comes from DownloadHelper. Zero hides the notification.
        int newUpdateCount = getUpdateCount(context);
        showUpdateNotification(context, newUpdateCount);
    }
    
    
    private static void showUpdateNotification(Context context, int downloadingCount) {
        NotificationManager nm = (NotificationManager) (context
                        .getSystemService(Context.NOTIFICATION_SERVICE));
        boolean needShow = downloadingCount > 0;
        if (needShow) {
            Notification notification = new Notification();
            notification.icon = R.drawable.app_update;
            // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while downloads
            // run.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.number = downloadingCount;
            notification.tickerText = context.getResources().getString(
                            R.string.update_status_bar_tick_text,
                            downloadingCount);

            Intent intent = new Intent(context, DownloadManagerActivity.class);
            intent.putExtra("start_from", "from_status_bar");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and refreshes
            // its extras.
            notification.contentIntent = PendingIntent.getActivity(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                            R.layout.update_downloading_status_bar);
            contentView
                    .setTextViewText(
                                    R.id.downloading_count,
                                    context.getResources()
                                            .getString(
                                                            R.string.update_prompt_status_bar_downloading,
                                                            downloadingCount));
            notification.contentView = contentView;

            // The fixed id means each notify replaces the previous notification, and cancel
            // removes it.
            nm.notify(1111111, notification);
        } else {
            nm.cancel(1111111);
        }
    }
    
    private static int getUpdateCount(Context context) {
        return DownloadHelper.getInstance(context).getDownloadingCount();
    }
    
    private static void sendReloadBroadcast(Context context) {
        Intent intent = new Intent("android.intent.action.dianxin.RELOAD_DOWNLOAD");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
