/*
 * Abstract base activity that stands between a caller and a plugin. It checks whether the plugin
 * is ready, missing, outdated or below a required version, then either hands off to it at once or
 * shows a download or update screen first. The startTransfer methods fill state, pluginName,
 * apkName and transfer, and onResume dispatches on them, so one of these methods must run before
 * onResume; setupContent, which onCreate calls last, is one place to call it. Progress reaches
 * ProgressCallback through DownloadStateReceiver. Once the finished archive parses, openPlugin
 * copies it into the plugin directory and launches it, or asks for a restart. The package-private
 * fields are read and changed directly by the listener classes in this package.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dynamicloader.R;
import com.baidu.dynamicloader.api.PluginTransfer;
import com.baidu.dynamicloader.core.state.PluginState;
import com.baidu.dynamicloader.api.PluginTransfer.TransferCallback;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.b.LoadType;
import com.baidu.dynamicloader.plugin.FileOps;
import com.baidu.dynamicloader.plugin.PluginDirUtil;
import com.baidu.dynamicloader.plugin.PluginFiles;
import com.baidu.dynamicloader.plugin.PluginManager;
import com.baidu.dynamicloader.plugin.StringUtil;
import com.baidu.dynamicloader.plugin.SystemUtil;
import com.baidu.dynamicloader.transfer.strategy.LoaderTransfer;
import com.baidu.dynamicloader.info.PluginInfo;
import com.baidu.dynamicloader.info.UpdateChecker;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.PercentBarView;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: BaseTransferActivity.java</p>
 * <p>Description: 插件Activity的中转父类 </p>
 */
public abstract class BaseTransferActivity extends Activity {
    // 记录已经启动的插件
    private static Map restartedPlugins = new HashMap();

    /**
     * Launching intent, captured in startTransferWithCallback and handed to the plugin on
     * transfer; it is null until that call.
     */
    private Intent intent;
    /**
     * Created by each enqueueDownload call that finds a URL, and released in onDestroy.
     */
    private DownloadInfoManager downloadTask;

    /**
     * Set only by the first startTransferWithCallback call; later calls keep it, so a strategy
     * passed afterwards has no effect.
     */
    protected PluginTransfer transfer;
    /**
     * Update record for pluginName; it feeds the state check and gives enqueueDownload its
     * download URL.
     */
    private PluginInfo pluginInfo;

    /**
     * One instance serves two roles: it is the transfer callback whenever a download is needed,
     * and the receiver calls it to redraw progress.
     */
    ProgressCallback progressCallback = new ProgressCallback();

    // 当前状态
    PluginState state;
    /**
     * 按钮状态。
     * 0：下载；1：开始下载；2：立即更新。
     */
    int buttonMode = 0;
    // 正常下载模式下按钮
    private View clearLayout, startPauseLayout;
    private ImageView clearImage, startPauseImage;
    private TextView clearText, startPauseText;

    // 升级下载模式下按钮
    Button updateButton;

    // 正常页面内容
    LinearLayout contentLayout;
    // 错误提示页面
    LinearLayout errorLayout;
    private View refreshButton;
    // 下载提示和控制内容
    View downView;
    // 升级提示和控制内容
    View updateTipView;
    private TextView updateDownButton;
    private TextView updateSkipButton;

    // 描述文字
    EditText descEdit;
    PercentBarView progressBar;
    TextView processSizeText;// 下载的大小
    boolean downloadDone = false;// 下载是否完成
    // 网络是否连接
    boolean isNetworkConnected = false;
    // 是否是wifi网络
    boolean isWifi = false;
    // 是否强制更新
    boolean forceUpdate = false;

    /**
     * Also serves as the download key: DownloadManager calls take it, and the receiver matches
     * each broadcast's identification against it.
     */
    String pluginName;// 插件名称
    private MyphoneContainer container;
    /**
     * Set to this in onCreate; the listeners use it to build dialogs and read strings.
     */
    Context context;

    /**
     * Overwritten by DownloadStateReceiver on every broadcast, and set to "0.0" when the broadcast
     * carries no total.
     */
    String totalSize = "";// 插件大小
    String downloadedSize = ""; // 已下载大小
    /**
     * Percentage from the latest broadcast for this plugin; button mode 1 resets it to 0.
     */
    int progress;// 下载进度
    /**
     * Registered only when onCreate finds external storage mounted.
     */
    private BroadcastReceiver downloadReceiver = new DownloadStateReceiver(this);
    /**
     * onDestroy removes its messages 0, 1 and 2; dispatchState, startDownload and the receiver
     * queue them.
     */
    Handler handler = new StateHandler(this);

    /**
     * Counted by RedownloadClickListener. While it is at most 2, a broken archive brings the
     * one-button redownload dialog. After three counted retries the two-button dialog appears
     * instead.
     */
    int retryAttempts = 0;// 记录重新下载的次数

    boolean started = false;
    // 标题
    private String titleText = "";
    // 下载时使用的插件名称
    private String alternateTitle = "";
    /**
     * Dependency files from startTransferWithFiles; startTransferWithCallback deletes them after
     * the state check, unless the state is NORMAL or ERROR.
     */
    String[] extraFiles;// 依赖插件列表
    /**
     * File name used in both the download dir and the plugin base dir.
     */
    String apkName;// apk包 名称

    /**
     * Package-level bridges that let the listener classes reach the private setButtonMode,
     * finishTransfer and dispatchState.
     */
    static void setButtonMode(BaseTransferActivity activity, int mode) {
        activity.setButtonMode(mode);
    }

    static void finishTransfer(BaseTransferActivity activity) {
        activity.finishTransfer();
    }

    static void dispatchState(BaseTransferActivity activity) {
        activity.dispatchState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the download keyed by pluginName so it does not outlive this screen; it is skipped
        // only when the name is the empty string.
        if (!"".equals(pluginName)) {
            DownloadManager.getInstance().cancel(pluginName, false);
        }

        // Drops the queued state messages so none of them runs against a destroyed activity.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);

        // When onCreate exits early because storage is missing, the receiver was never registered,
        // so unregistering can throw; that exception is swallowed here.
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            // 捕获异常，防止异常情况
        }

        if (downloadTask != null) {
            downloadTask.release();
        }
    }

    /**
     * onCreate is final: subclasses hook in through initContent before the layout exists and
     * through setupContent after it is built.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Without mounted external storage the activity finishes, and nothing below runs: no
        // layout, no receiver and no setupContent.
        sdcardAvailable = SystemUtil.isExternalStorageMounted();
        if (!sdcardAvailable) {
            Toast.makeText(this, R.string.hint_sdcard_unavailable_msg,
                    Toast.LENGTH_LONG).show();
            // 退出DL
            finish();
        } else {
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            container = new MyphoneContainer(this);
            initContent();
            setContentView(container);
            registerReceiver(downloadReceiver, new IntentFilter(getString(R.string.action_download_state)));

            // The views looked up below live in this inflated guide layout, so initContainer must
            // run before the findViewById calls.
            View reachNavIndexView = View.inflate(this, R.layout.plugin_loader_guide_activity, null);
            container.initContainer("", reachNavIndexView, 0);
            container.setBarVisibility(View.GONE);

            container.setContainerListener(new BackListener(this));

            contentLayout = (LinearLayout) findViewById(R.id.plugin_content);
            errorLayout = (LinearLayout) findViewById(R.id.neterror_layout);

            downView = findViewById(R.id.plugin_down_view);
            updateTipView = findViewById(R.id.plugin_update_tip);
            updateDownButton = (TextView) findViewById(R.id.plugin_update_down);
            updateSkipButton = (TextView) findViewById(R.id.plugin_update_skip);

            // Accepting the update tip goes to ShowPanelOnClickListener, and skipping it goes to
            // UpgradeClickListener.
            updateDownButton.setOnClickListener(new ShowPanelOnClickListener(this));
            updateSkipButton.setOnClickListener(new UpgradeClickListener(this));

            errorLayout = (LinearLayout) findViewById(R.id.neterror_layout);

            refreshButton = findViewById(R.id.plugin_refresh_btn);

            refreshButton.setOnClickListener(new RefreshClickListener(this));

            // 应用介绍
            descEdit = (EditText) findViewById(R.id.desc);
            // 下载按钮
            updateButton = (Button) findViewById(R.id.button_update);
            // The update button shares the clear control's handler, so both either confirm a
            // forced update or restart the download.
            updateButton.setOnClickListener(new ClearClickListener(this));

            processSizeText = (TextView) findViewById(R.id.processSize);

            startPauseLayout = findViewById(R.id.start_pause_ly);
            startPauseImage = (ImageView) findViewById(R.id.start_pause_img);
            startPauseText = (TextView) findViewById(R.id.start_pause_txt);

            startPauseLayout.setOnClickListener(new StartPauseClickListener(this));

            clearLayout = findViewById(R.id.clear_ly);
            clearImage = (ImageView) findViewById(R.id.clear_img);
            clearText = (TextView) findViewById(R.id.clear_txt);

            clearLayout.setOnClickListener(new ClearClickListener(this));

            // 下载进度条
            progressBar = (PercentBarView) findViewById(R.id.progressBar);
            // Broadcast progress is a percentage, so the bar's maximum is 100.
            progressBar.setMax(100);
            progressBar.setForegroundDrawable(R.drawable.plugin_loader_progress_fg);
            progressBar.setBackgroundDrawable(R.drawable.plugin_loader_progress_bg);

            // Called last, once every view field above is assigned.
            setupContent();
        }
    }

    /**
     * Empty hook that runs before setContentView, while the container has no content yet.
     */
    public void initContent() {
    }

    /**
     * 开始转换，判断插件状态，然后跳转到合适界面进行处理
     *
     * @param pluginName 插件的名称
     * @param apkName    插件apk包的名称
     */
    protected final void startTransfer(String pluginName, String apkName) {
        startTransferWithFiles(pluginName, apkName, null);
    }

    /**
     * 开始转换，判断插件状态，然后跳转到合适界面进行处理
     *
     * @param pluginName 插件的名称
     * @param apkName    插件apk包的名称
     */
    protected final void startTransferWithFiles(String pluginName, String apkName, String[] extraFiles) {
        // A null transfer selects LoaderTransfer, but only if no strategy has been set yet.
        startTransferWithCallback(null, pluginName, apkName, extraFiles);
    }

    /**
     * 开始转换，判断插件状态，然后跳转到合适界面进行处理
     *
     * @param pluginApkName 插件apk包的名称
     */
    protected final void startTransferWithCallback(PluginTransfer transfer, String pluginName, String pluginApkName, String[] extraFiles) {
        // Connectivity is read once per call and cached; dispatchState and the listeners use these
        // flags, and RefreshClickListener re-reads the network before calling again.
        isNetworkConnected = SystemUtil.isNetworkAvailable(this);
        isWifi = SystemUtil.isWifiConnected(context);

        this.pluginName = pluginName;
        this.extraFiles = extraFiles;
        this.apkName = pluginApkName;

        if (this.transfer == null) {
            if (transfer == null) {
                this.transfer = new LoaderTransfer(this);// 默认插件转换
            } else {
                this.transfer = transfer;// 自定义插件转换
            }
        }

        // When the plugin has no record, pluginInfo is whatever findPlugin returns, and both
        // checkState and enqueueDownload receive that value.
        pluginInfo = UpdateChecker.getInstance(
                getApplicationContext()).findPlugin(pluginName);
        // restartedPlugins is static, so a plugin that reached the restart prompt stays marked for
        // the rest of the process, and the check is told about it.
        state = this.transfer.checkState(pluginName, pluginApkName, extraFiles, pluginInfo, restartedPlugins.containsKey(pluginName));

        // 判断版本是否高于指定版本
        if (Integer.MIN_VALUE != requiredVersion) {
            int version = PluginManager.getPluginVersionCode(this, DeviceType.MYPHONE_TYPE.getBaseDir(this), pluginApkName);
            // 版本为0表示未检查到，这里只对检查到插件版本进行处理
            if (0 != version) {
                // version小于requiredVersion时，需要强制更新
                if (requiredVersion > version) {
                    // 强制更新
                    forceUpdate = true;
                    state = PluginManager.checkOuterPluginVersion(context, pluginName, pluginApkName, restartedPlugins.containsKey(pluginName), requiredVersion);
                }
            }
        }

        // The callback is picked from the final state: progressCallback for NEED_DOWNLOAD and
        // NEED_UPGRADE, ToastErrorCallback for every other state.
        this.transfer.setCallback(createCallback());
        intent = getIntent();

        // With this flag, a plugin activity started from this intent returns its result to this
        // activity's caller instead of to this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // NORMAL and ERROR return before the extra-file cleanup. Listed download and upgrade
        // states set the description and break. Unlisted states, such as INNER_PLUGIN, skip the
        // switch body and reach the cleanup.
        switch (state) {
            case NORMAL:
                descEdit.setText(R.string.plugin_transfer_desc1);
                return;
            case NEED_DOWNLOAD:
                descEdit.setText(R.string.plugin_transfer_desc1);
                break;
            case NEED_UPGRADE:
            case OUT_OF_SYNC_FOR_OUTTER:
            case OUT_OF_SYNC_FOR_INNER:
                if (forceUpdate) {
                    descEdit.setText(R.string.plugin_must_update_desc);
                } else {
                    descEdit.setText(R.string.plugin_update_desc);
                }
                break;
            case NEED_UPGRADE_LAUNCHER:
                descEdit.setText(R.string.plugin_transfer_desc4);
                break;
            case ERROR:
                // state stays ERROR, so the next dispatchState still passes it on to
                // finishTransfer.
                Toast.makeText(this, getString(R.string.plugin_transfer_error), Toast.LENGTH_LONG).show();
                return;
        }
        // 删除多余的apk包
        if (null != extraFiles && 0 < extraFiles.length) {
            for (int i = 0; i < extraFiles.length; ++i) {
                PluginFiles.deletePlugin(context, extraFiles[i]);
            }
        }
    }

    /**
     * Mode 0 means downloading: a pause icon, stop text and the clear control enabled. Mode 1
     * shows the start icon, disables clear, and zeroes the progress and size text. Mode 2 is what
     * pausing leads to in StartPauseClickListener: a download icon with update-now text. Any other
     * value changes no view but is still stored.
     */
    private void setButtonMode(int mode) {
        if (mode == 0) {
            startPauseLayout.setVisibility(View.VISIBLE);
            startPauseImage.setImageResource(R.drawable.plugin_qiyong_btn_pause);
            startPauseText.setText(R.string.plugin_down_stop);

            clearLayout.setEnabled(true);
            clearLayout.setVisibility(View.VISIBLE);
        } else if (1 == mode) {
            startPauseLayout.setVisibility(View.VISIBLE);
            startPauseImage.setImageResource(R.drawable.plugin_qiyong_btn_start);
            startPauseText.setText(R.string.plugin_down_start);

            clearLayout.setEnabled(false);
            progress = 0;
            processSizeText.setText("0.0B/" + 0);
            progressBar.setProgress(progress);
        } else if (2 == mode) {
            startPauseLayout.setVisibility(View.VISIBLE);
            startPauseImage.setImageResource(R.drawable.plugin_qiyong_btn_down);
            startPauseText.setText(R.string.plugin_update_right_now);

            clearLayout.setEnabled(true);
            clearLayout.setVisibility(View.VISIBLE);
        }
        buttonMode = mode;
    }

    private boolean sdcardAvailable = true;
    private boolean ready = true;

    /**
     * Runs on every resume, so coming back to this screen dispatches the stored state again; for
     * NEED_DOWNLOAD with a network, that starts another download.
     */
    @Override
    protected void onResume() {
        super.onResume();

        dispatchState();
    }

    /**
     * 根据状态进行不同处理
     */
    private void dispatchState() {
        // NEED_UPGRADE_LAUNCHER posts message 2. NEED_DOWNLOAD downloads when online and posts
        // message 1 otherwise. NEED_UPGRADE offline posts message 1 if forced, and otherwise opens
        // the old plugin. Online on Wi-Fi it downloads without asking; on other networks it shows
        // the update tip. Every other state hands off immediately.
        if (state == PluginState.NEED_UPGRADE_LAUNCHER) {
            handler.sendEmptyMessage(2);
        } else if (state == PluginState.NEED_DOWNLOAD) {
            if (!isNetworkConnected) {
                handler.sendEmptyMessage(1);
            } else {
                startDownload();
            }
        } else if (state == PluginState.NEED_UPGRADE) {
            if (!isNetworkConnected) {
                if (forceUpdate) {
                    handler.sendEmptyMessage(1);
                } else {
                    finishTransfer();// 执行跳转，到达插件界面
                }
            } else {
                if (isWifi) {
                    startDownload();
                } else {
                    // Replaces the download panel and description with the tip, so the user's
                    // choice on its two buttons decides the next step.
                    downView.setVisibility(View.GONE);
                    descEdit.setVisibility(View.GONE);
                    updateTipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            finishTransfer();// 执行跳转，到达插件界面
        }
    }

    private void finishTransfer() {
        // A plugin already in restartedPlugins is passed on as NORMAL; for LoaderTransfer that
        // launches it without preparePlugin. The activity finishes either way.
        if (restartedPlugins.containsKey(pluginName)) {
            transfer.transfer(PluginState.NORMAL, pluginName, apkName, intent);
        } else {
            transfer.transfer(state, pluginName, apkName, intent);
        }
        finish();
    }

    final void startDownload() {
        // Message 0 is queued one second later. The button is set to mode 0 and the bar to 0%
        // before DownloadRunnable is handed to ThreadUtil.
        handler.sendEmptyMessageDelayed(0, 1 * 1000);
        setButtonMode(0);
        progressCallback.updateProgress(context, 0);
        ThreadUtil.execute(new DownloadRunnable(this));
    }

    final void enqueueDownload() {
        // Nothing is queued when PluginManager returns no path for pluginInfo.
        String pluginurl = PluginManager.getPluginFilePath(context, pluginInfo);
        if (!StringUtil.isEmpty(pluginurl)) {
            downloadTask = new DownloadInfoManager(context);
            // The download title comes from resolveTitle, so a title set through setTitle before
            // this call names the download.
            String temptitle = resolveTitle(pluginName);
            final BaseDownloadInfo downloadInfo = new BaseDownloadInfo(pluginName,
                    DownloadFileType.FILE_DYNAMIC_APK.getValue(),
                    pluginurl,
                    temptitle,
                    PluginDirUtil.getDownloadDir(getApplicationContext()),
                    apkName,
                    "");
            // The download carries extras naming the device and load type; the download id is
            // pluginName, and the file goes to the download dir under apkName.
            Map<String, String> extrasMap = new HashMap<String, String>();
            extrasMap.put("extras_widget_type", DeviceType.toValue(DeviceType.MYPHONE_TYPE) + "");
            extrasMap.put("extras_widget_pos_type", LoadType.getCode(LoadType.ONLINE_WIFI_TYPE) + "");
            downloadInfo.setExtras(extrasMap);

            downloadInfo.setPriority(-1);
            DownloadManager.getInstance().enqueue(downloadInfo, true);
        }
    }

    private boolean needsDownload() {
        return state == PluginState.NEED_DOWNLOAD || state == PluginState.NEED_UPGRADE;
    }

    /**
     * With forceUpdate and a restart prompt already shown, back ends the whole process through
     * System.exit(0). In every other case back behaves normally and finishes.
     */
    @Override
    public void onBackPressed() {
        if (forceUpdate) {
            if (restartPending) {
                System.exit(0);
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Returns the argument when no title was set; otherwise alternateTitle wins over titleText
     * when it is non-empty. Example: titleText "A" with alternateTitle "" gives "A".
     */
    private String resolveTitle(String title) {
        if ("".equals(titleText)) {
            return title;
        } else {
            if ("".equals(alternateTitle)) {
                return titleText;
            } else {
                return alternateTitle;
            }
        }
    }

    /**
     * Inner class, so it touches the activity's views directly; the activity field lets dialog
     * listeners reach the outer instance.
     */
    class ProgressCallback implements TransferCallback {
        final BaseTransferActivity activity = BaseTransferActivity.this;

        @Override
        public void onStart(Context context) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (processSizeText.getVisibility() != View.VISIBLE) {
                processSizeText.setVisibility(View.VISIBLE);
            }

            progressBar.setProgress(100);
        }

        @Override
        public void onLoading(Context context) {
        }

        @Override
        public void onInstalling(Context context) {
        }

        @Override
        public void onComplete(Context context) {
        }

        @Override
        public void onError(Context context, int errorCode) {
        }

        /**
         * Progress up to 99 shows downloaded/total and moves the bar. Exactly 100 runs the
         * completion path. Values above 100 only make the views visible.
         */
        public void updateProgress(Context context, int progress) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (processSizeText.getVisibility() != View.VISIBLE) {
                processSizeText.setVisibility(View.VISIBLE);
            }
            if (progress <= 99) {
                processSizeText.setText(downloadedSize + "/" + totalSize);
                progressBar.setProgress(progress);
            } else if (progress == 100) {
                // At 100 both sides show downloadedSize.
                processSizeText.setText(downloadedSize + "/" + downloadedSize);
                progressBar.setProgress(progress);
                downloadDone = true;
                try {
                    // The downloaded file is validated by parsing it as an APK; a null PackageInfo
                    // or an empty package name counts as a broken download.
                    PackageManager pm = getPackageManager();
                    String apkFile = PluginDirUtil.getDownloadDir(context) + apkName;
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile, 0);

                    if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
                        openPlugin();
                    } else {
                        // A three-step retry budget: attempts 0, 1 and 2 get the counting
                        // redownload dialog, and later ones get the two-button dialog.
                        if (retryAttempts <= 2) {
                            final String remoteApk = apkFile;
                            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
                            builder.setTitle(context.getString(R.string.plugin_tips))
                                    .setMessage(context.getString(R.string.download_error_apk_content))
                                    .setPositiveButton(R.string.common_button_redownload, new RedownloadClickListener(this, remoteApk));
                            builder.create().show();
                        } else {
                            final String remoteApk = apkFile;
                            CustomDialog dialog = DialogHelper
                                    .showDialog(
                                            context,
                                            -1,
                                            context.getString(R.string.plugin_tips),
                                            context.getString(R.string.download_error_apk_content),
                                            context.getString(R.string.plugin_redownload),
                                            context.getString(R.string.download_error_apk_btn_install),
                                            new RetryDownloadClickListener(this, remoteApk),
                                            new RetryCancelListener(this));
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开插件
     */
    final void openPlugin() {
        // If a copy already exists in the plugin base dir, it is not overwritten, and the user is
        // asked to restart. Otherwise the download is copied there and launched as OUTTER_PLUGIN.
        File file = new File(DeviceType.MYPHONE_TYPE.getBaseDir(getApplicationContext()) + apkName);
        if (file != null && file.exists()) {
            showRestartDialog();
        } else {
            FileOps.copyFile(PluginDirUtil.getDownloadDir(getApplicationContext()) + apkName,
                    DeviceType.MYPHONE_TYPE.getBaseDir(getApplicationContext()) + apkName);
            transfer.transfer(PluginState.OUTTER_PLUGIN, pluginName, apkName, intent);
            finish();
        }
    }

    /**
     * 打开重新启动应用的提示
     */
    private void showRestartDialog() {
        // Marks the plugin so that later finishTransfer calls in this process pass NORMAL.
        if (restartedPlugins != null) {
            restartedPlugins.put(pluginName, 0);
        }
        // A forced update offers only exit, and sets restartPending so that back also exits. A
        // normal update lets the user restart or skip, and dismissing the dialog runs
        // ActivityDismissListener.
        if (forceUpdate) {
            restartPending = true;
            DialogHelper.createMessageDialog(
                    context,
                    getString(R.string.common_tip),
                    getString(R.string.plugin_update_restart_tip),
                    new ExitOnClickListener(this),
                    true
            ).show();
        } else {
            CustomDialog dialog =
                    DialogHelper.showDialog(context, -1, getString(R.string.plugin_tips), getString(R.string.plugin_update_restart_tip), getString(R.string.plugin_update_restart),
                            getString(R.string.plugin_update_skip), new ExitOnClickListener(this),
                            new DismissOnClickListener(this));
            dialog.setOnDismissListener(new ActivityDismissListener(this));
            dialog.show();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored for resolveTitle as well as shown; it needs container, so it works only after
        // onCreate has built it.
        titleText = title.toString();
        container.setTitle(titleText);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    /**
     * 创建转换的Callback
     */
    protected final TransferCallback createCallback() {
        // Uses the same download test as dispatchState: NEED_DOWNLOAD or NEED_UPGRADE.
        if (!needsDownload()) {
            return new ToastErrorCallback(this);
        }
        return progressCallback;
    }

    /**
     * 设置其他的参数, Activity执行onCreate的方法
     */
    public abstract void setupContent();

    /**
     * 设置 强制更新
     *
     * @param forceupdate
     */
    public void setForceUpdate(boolean forceupdate) {
        // Read by startTransferWithCallback and dispatchState, so it matters only when set before
        // they run; the version check can also set it.
        forceUpdate = forceupdate;
    }

    /**
     * Minimum plugin version code; Integer.MIN_VALUE turns the check in startTransferWithCallback
     * off.
     */
    private int requiredVersion = Integer.MIN_VALUE;

    /**
     * 设置所需的插件最低版本
     *
     * @param minVersion
     */
    public void setRequiredVersion(int minVersion) {
        requiredVersion = minVersion;
    }

    /**
     * plugin转换完成后，进行子类的回调处理
     */
    protected abstract void onTransferComplete();

    String[] pendingFiles = null;
    int pendingIndex = 0;

    /**
     * Set when a forced update shows the restart prompt; onBackPressed checks it.
     */
    private boolean restartPending = false; // 是否已经重启在等待
}
