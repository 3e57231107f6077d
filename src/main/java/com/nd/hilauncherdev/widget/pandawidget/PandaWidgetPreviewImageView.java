/*
 * Image view that stands in on the workspace for a widget whose host app may be missing.
 * widgetInfo (set through setTag) and launcher (set through setLauncher) are dereferenced without
 * null checks, so both must be set before the view is attached or clicked. On attach it tries to
 * build the real widget view. If that succeeds, it posts a runnable that replaces this
 * placeholder; if the host resolves but no view is built, it posts an install runnable. While
 * attached, a package-added receiver retries when the host package appears. Accepted clicks launch
 * the host if installed. Otherwise, for a fixed set of packages, they show a preload install
 * dialog, a download dialog, an install prompt for an already downloaded APK, or a no-network
 * toast.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.RecommendStatistics;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.WidgetPreviewHelper;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.PandaWidgetInfo;
import com.nd.hilauncherdev.plugin.PluginHelper;
import com.nd.hilauncherdev.recommend.PreloadStats;
import com.nd.hilauncherdev.recommend.WifiPreloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;

import java.io.File;

/**
 * 桌面小工具预览控件
 *
 */
public class PandaWidgetPreviewImageView extends ImageView implements View.OnClickListener {

    /**
     * Package-private so the posted runnables can read the launcher and widget position.
     */
    Launcher launcher;

    PandaWidgetInfo widgetInfo;

    /**
     * Bound to the looper of the thread that constructed the view, so posted runnables run there.
     */
    private Handler handler = new Handler();

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so each attach
     * must be paired with a detach.
     */
    private PackageAddedReceiver packageReceiver = new PackageAddedReceiver();

    /**
     * Zero means no click has been accepted yet.
     */
    private long lastClickTime = 0;

    public PandaWidgetPreviewImageView(Context context) {
        super(context);
        init();
    }

    public PandaWidgetPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PandaWidgetPreviewImageView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tries to build the real widget before listening for installs, so an already installed
        // host is handled right away.
        refreshPreview();
        //接收应用安装广播
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a "package:" URI, and without this scheme the filter
        // would not match them.
        packageFilter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(packageReceiver);
    }

    /**
     * 检测宿主应用，生成小部件控件并展示，无法生成时进行安装处理
     */
    private void refreshPreview() {
        //检测宿主是否可以解析
        if (IntentUtils.isAvailable(getContext(),
                widgetInfo.pandaWidgetPackage)) {
            //对检测通过的宿主预览控件信息进行动态View加载
            View widgetPreviewView = WidgetPreviewHelper.createWidgetView(launcher,
                    widgetInfo);
            //未能生成控件视图
            if (widgetPreviewView == null) {
                // Reached when the host resolves but the widget view could not be created. When
                // the host does not resolve at all, refreshPreview does nothing and the
                // placeholder stays.
                Runnable r = createInstallRunnable(widgetInfo.pandaWidgetPath);
                // Posting defers the work until the handler's looper runs it, rather than doing it
                // within the current call such as onAttachedToWindow.
                handler.post(r);
            } else {
            	// Persists the item info carried as the built view's tag. That tag must be an
            	// ItemInfo or null, or the cast throws.
            	LauncherModel.updateItem(getContext() , (ItemInfo)widgetPreviewView.getTag());
                //动态控件展示
                Runnable r = createShowRunnable(widgetPreviewView);
                handler.post(r);
            }
        }
    }

    /**
     * Protected so that a subclass can supply a different runnable to put the built view in place.
     */
    protected Runnable createShowRunnable(View widgetPreviewView) {
        return new PreviewAttachRunnable(this, widgetPreviewView);
    }

    private Runnable createInstallRunnable(String path) {
        return new InstallRunnable(this, path);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof PandaWidgetInfo) {
            widgetInfo = (PandaWidgetInfo) tag;
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        // Elapsed time is truncated to whole seconds and must exceed 2. A click 2999 ms later
        // gives 2 and is ignored, while 3000 ms gives 3 and is accepted. Only accepted clicks
        // reset the timestamp.
        if (lastClickTime == 0 || ((int) ((System.currentTimeMillis() - lastClickTime) / 1000L) > 2)) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        String apkSavePath = null;
        String appName = null;
        String airlinePackage = null;
        String downloadMessage = null;
        Bitmap iconBitmap = null;
        long size = 0;
        // Uses the launcher's resources, so setLauncher must have been called.
        Resources res = launcher.getResources();
        
        //检测宿主安装情况
        if (!ApkInstaller2.launchIfInstalled(launcher,
                widgetInfo.pandaWidgetPackage, widgetInfo.pandaWidgetPath)) {
            //天气处理
            if ("com.calendar.UI".equals(widgetInfo.pandaWidgetPackage) || "com.nd.android.widget.pandahome.clockweather".equals(widgetInfo.pandaWidgetPackage)) {
                // The weather branch gets its URL from PluginHelper and sets no icon, no size and
                // no preload check.
                apkSavePath = PluginHelper.getDownloadUrl(launcher, widgetInfo.pandaWidgetPackage);
                appName = res.getString(R.string.panda_widget_weather);
                airlinePackage = widgetInfo.pandaWidgetPackage;
                downloadMessage = res.getString(R.string.hint_download_91weather_msg);
            } else if ("com.daldato.powermanager".equals(widgetInfo.pandaWidgetPackage)) {
                // The other three branches share one pattern: a URL from DownloadPathManager with
                // identifier 111, an icon and a size from resources. The size string must parse as
                // a long, or a NumberFormatException escapes the click.
                apkSavePath = DownloadPathManager.getDownloadUrl(getContext(), widgetInfo.pandaWidgetPackage, null, 111);
                appName = res.getString(R.string.panda_widget_dxpowermanager);
                airlinePackage = widgetInfo.pandaWidgetPackage;
                downloadMessage = res.getString(R.string.hint_download_dxpowermanager_msg);
                iconBitmap = BitmapUtils.drawableToBitmap(res.getDrawable(R.drawable.dianxin_shengdian));
                size = Long.parseLong(res.getString(R.string.hint_download_dxpowermanager_size));
                WifiPreloadManager wifiPreloadManager = WifiPreloadManager.getInstance();
                // An already preloaded package gets its install dialog, and the click returns
                // before any statistics or download dialog.
                if (wifiPreloadManager.isPreloaded(airlinePackage)) {
                    wifiPreloadManager.showInstallDialog(launcher, airlinePackage, res.getString(R.string.panda_widget_dxpowermanager), downloadMessage, "widget");
                    return;
                }
            } else if ("cn.opda.a.phonoalbumshoushou".equals(widgetInfo.pandaWidgetPackage)) {
                apkSavePath = DownloadPathManager.getDownloadUrl(getContext(), widgetInfo.pandaWidgetPackage, null, 111);
                appName = res.getString(R.string.panda_widget_bdweishi);
                airlinePackage = widgetInfo.pandaWidgetPackage;
                downloadMessage = res.getString(R.string.hint_download_bdweishi_msg);
                iconBitmap = BitmapUtils.drawableToBitmap(res.getDrawable(R.drawable.recommend_baidu_weishi));
                size = Long.parseLong(res.getString(R.string.hint_download_bdweishi_size));
                WifiPreloadManager wifiPreloadManager = WifiPreloadManager.getInstance();
                if (wifiPreloadManager.isPreloaded(airlinePackage)) {
                    wifiPreloadManager.showInstallDialog(launcher, airlinePackage, res.getString(R.string.panda_widget_bdweishi), downloadMessage, "widget");
                    return;
                }
            } else if ("com.ss.android.article.news".equals(widgetInfo.pandaWidgetPackage)) {
                apkSavePath = DownloadPathManager.getDownloadUrl(getContext(), widgetInfo.pandaWidgetPackage, null, 111);
                appName = res.getString(R.string.panda_widget_jrtoutiao);
                airlinePackage = widgetInfo.pandaWidgetPackage;
                downloadMessage = res.getString(R.string.hint_download_jrtoutiao_msg);
                iconBitmap = BitmapUtils.drawableToBitmap(res.getDrawable(R.drawable.jinri_toutiao));
                size = Long.parseLong(res.getString(R.string.hint_download_jrtoutiao_size));
                WifiPreloadManager wifiPreloadManager = WifiPreloadManager.getInstance();
                if (wifiPreloadManager.isPreloaded(airlinePackage)) {
                    wifiPreloadManager.showInstallDialog(launcher, airlinePackage, res.getString(R.string.panda_widget_jrtoutiao), downloadMessage, "widget");
                    return;
                }
            }
            // A null URL, from an unlisted package or a null lookup result, makes the click do
            // nothing after the failed launch attempt.
            if (apkSavePath != null) {
                RecommendStatistics.recordClick(getContext(), widgetInfo.pandaWidgetPackage, 111);
                PreloadStats.reportPreloadClick(getContext(), widgetInfo.pandaWidgetPackage, "widget");

                // Same directory and "<package>.apk" name that PandaWidgetDownloadTask gives its
                // download.
                File apkFile = new File(StoragePaths.DOWNLOAD_DIR, airlinePackage + ".apk");
                // A missing or invalid file leads to the download path; a valid one leads to the
                // install prompt.
                if (!ApkInstaller2.isValidApk(launcher, apkFile.getPath())) {
                    if (BuildUtils.isNetworkAvailable(launcher)) {
                        StatisticsReporter.submitEventLabel(getContext(), 14079901, "cjtj");
                        // Reports the click event and builds the listener from this view, the URL,
                        // the app name and the package, then passes it to the download dialog.
                        DownloadClickListener task = new DownloadClickListener(this, apkSavePath, appName, airlinePackage);
                        LauncherUtil.showDownloadDialog(getContext(), appName, downloadMessage, size, iconBitmap, task, null);
                    } else {
                        Toast.makeText(launcher, R.string.searchbox_network_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The confirm handler receives this view and the existing APK file, and the
                    // cancel handler receives this view.
                    DialogHelper.createDialog(getContext(), -1, getContext().getString(com.baidu.dx.notify.R.string.common_tip),
                            getContext().getString(R.string.recommend_install_tip_summary, appName),
                            getContext().getString(com.baidu.dx.notify.R.string.common_install_now),
                            getContext().getString(com.baidu.dx.notify.R.string.common_button_cancel),
                            new DeleteApkClickListener(this, apkFile),
                            new CancelClickListener(this)).show();
                }
            }
        }
    }

    /**
     * 安装广播监听，更新控件
     *
     */
    class PackageAddedReceiver extends HiBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The package name is the scheme-specific part of the URI, so "package:a.b" gives
            // "a.b".
            String pkgName = intent.getData().getSchemeSpecificPart();
            Log.e("PandaWidgetPreviewImage", "packageName=" + pkgName + ", info.pandaWidgetPackage=" + widgetInfo.pandaWidgetPackage);
            // Matches case-insensitively and ignores every other package. On a match,
            // refreshPreview can now replace the placeholder.
            if (!StringUtil.isEmpty(pkgName)
                    && pkgName.equalsIgnoreCase(widgetInfo.pandaWidgetPackage)) {
                // 安装后刷新预览控件
                refreshPreview();
            }
        }
    }

}
