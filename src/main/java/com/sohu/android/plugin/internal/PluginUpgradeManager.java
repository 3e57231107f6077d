/*
 * Runs automatic plugin upgrades as one shared instance. Checks are posted as message 1 on a
 * handler thread, carrying a plugin name or null for all plugins, at times kept in
 * PluginUpgradeStore. A check sends plugin versions to the server and sets the next check 24 hours
 * out. UpgradeCallback then queues newer versions with DownloadManager, and the store records
 * their download ids, versions and upgrade groups. UpgradeReceiver installs a group when its
 * download succeeds or logs the failure, and loaders receive numbered state codes throughout.
 */
package com.sohu.android.plugin.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.sohu.android.plugin.FrameworkBuild;
import com.sohu.android.plugin.STeamerConfiguration;
import com.sohu.android.plugin.content.PluginInfo;
import com.sohu.android.plugin.download.DownloadManager;
import com.sohu.android.plugin.helper.PluginUpgradeStore;
import com.sohu.android.plugin.keyvalue.KVManager;
import com.sohu.android.plugin.network.PluginHttpClient;
import com.sohu.android.plugin.utils.DownloadDialogUtils;
import com.sohu.android.plugin.utils.LogUploadHelper;
import com.sohu.android.plugin.utils.NetWorkUtils;
import com.sohu.android.plugin.widget.DialogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUpgradeManager {

    /**
     * Creates the manager on the first call only; the contexts passed by later callers are
     * ignored.
     */
    public static PluginUpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginUpgradeManager.class) {
                if (instance == null) {
                    instance = new PluginUpgradeManager(context);
                }
            }
        }
        return instance;
    }

    private static PluginUpgradeManager instance;

    private Context context;

    private SHPluginMananger pluginManager;

    private Handler handler;

    /**
     * Holds next check times, download ids, target versions and upgrade groups; UpgradeReceiver
     * reads the groups directly.
     */
    PluginUpgradeStore upgradeStore;

    private BroadcastReceiver receiver = new UpgradeReceiver(this);


    private PluginUpgradeManager(Context context){
        this.context = context.getApplicationContext();

        pluginManager = SHPluginMananger.sharedInstance(context);
        upgradeStore = PluginUpgradeStore.getInstance(context);

        // Check messages run on PluginHandlerThread's looper, not on the caller's thread.
        handler = new UpgradeHandler(this, PluginHandlerThread.handlerThread().getLooper());

        IntentFilter filter = new IntentFilter("com.sohu.plugin.action.DOWNLOAD_SUCCESS");
        filter.addAction("com.sohu.plugin.action.DOWNLOAD_FAILED");
        filter.addAction(Intent.ACTION_DATE_CHANGED);

        // The plugin name arrives as the scheme-specific part of a pluginupgrade: data URI;
        // downloads are tagged with the same prefix.
        filter.addDataScheme("pluginupgrade");

        this.context.registerReceiver(receiver, filter);
    }

    /**
     * Stores now plus delay as the next check time, globally for an empty name, then posts the
     * check through checkUpgradeFor; e.g. a delay of 43200000 sets it about 12 hours out.
     */
    private void scheduleUpgradeCheck(long delay, String plugin) {
        if (TextUtils.isEmpty(plugin)) {
            upgradeStore.edit().setNextCheckTime(System.currentTimeMillis() + delay).commit();
        } else {
            upgradeStore.edit().setPluginNextCheckTime(plugin, System.currentTimeMillis() + delay).commit();
        }
        checkUpgradeFor(plugin);
    }

    public void checkUpgrade() {
        checkUpgradeAfter(5000);
    }

    public void checkUpgradeAfter(long delay) {
        scheduleCheck(null, delay);
    }

    public void checkUpgradeFor(String plugin) {
        scheduleCheck(plugin, 5000);
    }

    /**
     * Does nothing while automatic checking is off; otherwise posts message 1, delayed until the
     * stored next check time but never by less than delay.
     */
    public void scheduleCheck(String plugin, long delay) {
        if (STeamerConfiguration.getInstance().isCheckUpgradeAuto()) {
            // A name that getAllPlugins contains becomes null, so the whole set is checked and the
            // global time is read, not the per-plugin one.
            if (!TextUtils.isEmpty(plugin) && pluginManager.getAllPlugins().contains(plugin)) {
                plugin = null;
            }

            // A null object removes every pending message 1, per-plugin ones included.
            handler.removeMessages(1, plugin);

            long interval;

            if (TextUtils.isEmpty(plugin)) {
                interval = upgradeStore.getNextCheckTime();
            } else {
                interval = upgradeStore.getPluginNextCheckTime(plugin);
            }

            // E.g. a stored time one hour ahead with delay 5000 waits 3600000 ms; a time already
            // past waits 5000 ms.
            long delta = interval - System.currentTimeMillis();
            delta = Math.max(delta, delay);
            handler.sendMessageDelayed(handler.obtainMessage(1, plugin), delta);
        }
    }

    public void checkAllUpgrades() {
        checkUpgradeNow(null);
    }

    public void checkUpgradeNow(String plugin) {
        requestUpgradeInfo(plugin, false, false);
    }

    /**
     * Sends one request for a single plugin or, for an empty name, for all plugins;
     * UpgradeCallback passes silent on as the force flag, and showDialog allows the download
     * dialog.
     */
    public void requestUpgradeInfo(String plugin, final boolean silent, final boolean showDialog) {
        // With automatic checking off, no request is sent, and the checkUpgradeFor call also does
        // nothing.
        if (!STeamerConfiguration.getInstance().isCheckUpgradeAuto()) {
            checkUpgradeFor(plugin);
            return;
        }
        final Collection pluginList;
        if (!TextUtils.isEmpty(plugin)) {
            pluginList = new ArrayList<String>();
            pluginList.add(plugin);
        } else {
            pluginList = pluginManager.getAllPlugins();
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        final int originNetType = NetWorkUtils.getNetWorkType(connectivityManager);

        // A network type of zero or less sends state 3 and returns before any next check is stored
        // or posted.
        if (originNetType <= 0) {
            notifyUpdateState(pluginList, 3);
            return;
        }

        // 24小时后再检查
        scheduleUpgradeCheck(86400000L, plugin);

        // The 24-hour check above is set before sending, so a check stays pending whatever the
        // reply. pluginVer is the higher of current and installed version (3 and 5 give 5);
        // pluginId comes from the key-value entry "<name>.STeamerId".
        JSONArray info = new JSONArray();
        for (Object p : pluginList) {
            String s = (String) p;
            if (!TextUtils.isEmpty(s)) {
                JSONObject temp = new JSONObject();
                try {
                    SHPluginLoader loader = pluginManager.loadPlugin(s);
                    temp.put("pluginName", s);
                    temp.put("pluginVer", Math.max(loader.getCurrentVersion(), loader.getInstalledVersion()));
                    temp.put("pluginId", KVManager.getValueFromThisApp(context, s + ".STeamerId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                info.put(temp);
            }
        }

        // Both callbacks keep the original name and list so they can reschedule and report states.
        PluginHttpClient.defaultClient().getAllPluginUpdateInfo(context,
                info, FrameworkBuild.FRAMEWORK_VERSION,
                new UpgradeCallback(this, silent, showDialog, plugin, pluginList),
                new UpgradeErrorCallback(this, plugin, pluginList));

       notifyUpdateState(pluginList, 1);
    }


    /**
     * Installs the stored group of plugin, dependencies first and plugin last. Synchronized, so
     * installs started by two broadcasts cannot interleave. Any exception, including one from a
     * null group, stops the loop, sends state 7 to the group and uploads a failure log; members
     * installed before it stay installed.
     */
    final synchronized void installDownloadedPlugin(String plugin) {
        final Collection list = upgradeStore.getUpgradeGroup(plugin);

        try {
            notifyUpdateState(list, 4);

            DownloadManager dm = DownloadManager.getDownloadManager(context);

            for (Object o : list) {
                String p = (String) o;
                int newVersion = upgradeStore.getUpgradeVersion(p);
                SHPluginLoader loader = pluginManager.loadPlugin(p);
                // Members whose target version does not exceed the higher of current and installed
                // version are skipped, e.g. target 7 against 5 and 7.
                if (newVersion > Math.max(loader.getCurrentVersion(), loader.getInstalledVersion())) {
                    long id = upgradeStore.getDownloadId(p);
                    // An id of 0 means no recorded download and takes the failure path.
                    if (id == 0) {
                        throw new FileNotFoundException("download file id null of plugin:" + p);
                    }
                    Uri uri = dm.getUriForDownloadedFile(id);
                    if (uri == null) {
                        throw new FileNotFoundException("file local url null of plugin:" + p);
                    }
                    // The file is read from the URI's path; the installed version changes only
                    // after installPlugin returns.
                    File file = new File(uri.getPath());
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        pluginManager.installPlugin(p, fis);
                        loader.setInstalledVersion(newVersion);
                    } catch (Exception e) {
                        // Rethrown so that finally closes the stream before the outer catch
                        // reports the failure.
                        throw e;
                    } finally {
                        fis.close();
                    }
                }
            }
            // Reached only when every member succeeded; only the main loader gets state 6.
            int newVersion = upgradeStore.getUpgradeVersion(plugin);
            SHPluginLoader mainLoader = pluginManager.loadPlugin(plugin);
            int oldver = Math.max(mainLoader.getCurrentVersion(), mainLoader.getInstalledVersion());
            LogUploadHelper.uploadPluginUpdateLog(context, plugin, oldver, newVersion);
            mainLoader.notifyUpdateStateChanged(6);
        } catch (Exception e) {
            e.printStackTrace();
            notifyUpdateState(list, 7);
            reportUpgradeFailure(plugin);
        }
    }

    /**
     * A null collection does nothing; each name loads its loader to receive the state.
     */
    private void notifyUpdateState(Collection plugins, int state) {
        if (plugins != null) {
            for (Object p : plugins) {
                String plugin = (String) p;
                SHPluginLoader loader = pluginManager.loadPlugin(plugin);
                loader.notifyUpdateStateChanged(state);
            }
        }
    }

    final void resetUpgradeRecord(String plugin) {
        upgradeStore.edit().setUpgradeGroup(plugin, null).commit();
    }

    /**
     * Rollback 0 queues a download; any other value uninstalls a known plugin whose current
     * version differs from its built-in one. Returns the queued names, dependencies first; state 6
     * goes to uninstalled plugins only if nothing was queued.
     */
    private List processUpdateInfos(PluginHttpClient.PluginUpdateInfo[] info, boolean optional, boolean force, boolean showDialog) {
        List list = new LinkedList();
        List uninstallList = new LinkedList();
        for (PluginHttpClient.PluginUpdateInfo pui : info) {
            if (pui.rollback == 0) {
                list.addAll(enqueuePluginDownload(pui, optional, force, showDialog));
            } else if (pluginManager.getAllPlugins().contains(pui.pluginName)) {
                // 需要回滚时卸载非内置版本的插件
                SHPluginLoader loader = pluginManager.loadPlugin(pui.pluginName);
                if (loader.getCurrentVersion() != loader.getPluginInfo().buildInVersion) {
                    pluginManager.loadPlugin(pui.pluginName).uninstall();
                    uninstallList.add(pui.pluginName);
                }
            }
        }
        if (list.size() == 0 && uninstallList.size() > 0) {
            notifyUpdateState(uninstallList, 6);
        }
        return list;
    }

    /**
     * Acts only when the server version exceeds the higher of the installed package version (0 if
     * none) and the built-in version, e.g. 8 against 6 and 7; otherwise it returns an empty list
     * and stores nothing.
     */
    private List enqueuePluginDownload(PluginHttpClient.PluginUpdateInfo pui, boolean optional, boolean force, boolean showDialog) {
        List downloadList = new LinkedList();
        SHPluginLoader p = pluginManager.loadPlugin(pui.pluginName);
        PluginInfo info = p.getPluginInfo();
        DownloadManager dm = DownloadManager.getDownloadManager(context);
        int installed = p.isInstalled() ? p.getPluginPackageInfo().versionCode : 0;
        if (pui.versionCode > Math.max(installed, info.buildInVersion)) {
            // Top-level entries count the bytes still to fetch: a 10 MB file with 4 MB downloaded,
            // plus a 2 MB dependency without a request, gives 8 MB.
            if (!optional) {
                long cost = pui.fileSize;
                DownloadManager.DownloadRequest downloadRequest = dm.getDownloadRequestOfUrl(pui.url);
                if (downloadRequest != null) {
                    DownloadManager.DownloadProgressInfo progress = downloadRequest.getProgressInfo();
                    cost -= progress.downloadedSize;
                }
                if (pui.depends != null) {
                    for (PluginHttpClient.PluginUpdateInfo dep : pui.depends) {
                        downloadRequest = dm.getDownloadRequestOfUrl(dep.url);
                        if (downloadRequest != null) {
                            DownloadManager.DownloadProgressInfo progress = downloadRequest.getProgressInfo();
                            if (progress.totalSize > 0) {
                                cost += progress.totalSize - progress.downloadedSize;
                            } else {
                                cost += dep.fileSize;
                            }
                        } else {
                            cost += dep.fileSize;
                        }
                    }
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                int originNetType = NetWorkUtils.getNetWorkType(connectivityManager);
                final DialogFactory dialogFactory = STeamerConfiguration.getInstance().getDialogFactory();
                // With force, showDialog, a network type other than 1 and a dialog factory,
                // netType becomes 1 when nothing remains or the dialog returns true, else 2. It is
                // then added to each dependency's netType, e.g. 2 plus 0 gives 2.
                if (force && showDialog && originNetType != 1 && dialogFactory != null) {
                    boolean downloadWithCellular = cost <= 0;
                    if (!downloadWithCellular) {
                        downloadWithCellular = DownloadDialogUtils.showDialogAlert(context, cost, dialogFactory);
                    }
                    pui.netType = downloadWithCellular ? 1 : 2;
                    if (pui.depends != null) {
                        for (PluginHttpClient.PluginUpdateInfo dep : pui.depends) {
                            dep.netType = pui.netType + dep.netType;
                        }
                    }
                }
            }
            // Dependencies recurse as optional, so they get no cost check, dialog, tag or group,
            // and they are queued before this plugin.
            if (pui.depends != null) {
                downloadList.addAll(processUpdateInfos(pui.depends, true, force, showDialog));
            }
            downloadList.add(pui.pluginName);
            long downloadId;
            // The expiry of 259200000 ms is 72 hours.
            DownloadManager.DownloadRequest downloadRequest = new DownloadManager.DownloadRequest(pui.url)
                    .setAllowedNetType(pui.netType)
                    .setMd5(pui.md5)
                    .setExpTime(259200000L)
                    .setFileSize(pui.fileSize);
            PluginUpgradeStore.Editor store = upgradeStore.edit();
            // Only top-level entries get the tag and a stored group of this entry's names, which
            // installDownloadedPlugin reads.
            if (!optional) {
                downloadRequest.setTag("pluginupgrade:" + pui.pluginName);
                store.setUpgradeGroup(pui.pluginName, downloadList);
            }
            downloadId = dm.enqueue(downloadRequest);
            // Every queued entry, dependencies included, stores its id and target version, which
            // installation reads per member.
            store.setDownloadId(pui.pluginName, downloadId).setUpgradeVersion(pui.pluginName, pui.versionCode).commit();
        }
        return downloadList;
    }

    /**
     * The old version is the higher of the built-in and installed package version (0 if not
     * installed); the new one is the stored target.
     */
    final void reportUpgradeFailure(String plugin) {
        SHPluginLoader p = pluginManager.loadPlugin(plugin);
        PluginInfo info = p.getPluginInfo();
        int installed = p.isInstalled() ? p.getPluginPackageInfo().versionCode : 0;
        int oldVersion = Math.max(info.buildInVersion, installed);
        int newVersion = upgradeStore.getUpgradeVersion(plugin);
        LogUploadHelper.uploadPluginUpdateFailedInfo(context, plugin, oldVersion, newVersion);
    }

    /**
     * Package-level bridges that let the callback and receiver classes reach private methods.
     */
    static List processUpdateInfosFromCallback(PluginUpgradeManager $this, PluginHttpClient.PluginUpdateInfo[] info, boolean optional, boolean force, boolean showDialog) {
        return $this.processUpdateInfos(info, optional, force, showDialog);
    }

    static void scheduleUpgradeCheckFromCallback(PluginUpgradeManager $this, long delay, String plugin) {
        $this.scheduleUpgradeCheck(delay, plugin);
    }

    static void notifyUpdateStateFromCallback(PluginUpgradeManager $this, Collection plugins, int state) {
        $this.notifyUpdateState(plugins, state);
    }
}
