/*
 * Shows recommended apps in a sliding grid and handles taps on them. Each constructor builds the
 * grid and starts loading on a background task. A tap opens a shortcut through
 * CustomIntentSwitcherController, launches an installed app, or enters download handling. For an
 * app that is not installed, onItemClick finds a download source, then either asks for
 * confirmation or goes straight to handleDownloadState, which pauses, resumes, installs or starts
 * a download based on the existing download record. When mainLayout is set, it is dismissed after
 * something is opened.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.CustomIntentSwitcherController;
import com.nd.hilauncherdev.app.ShortcutBroadcastCommand;
import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.nd.hilauncherdev.recommend.DownloadSourceFinder;
import com.nd.hilauncherdev.recommend.DownloadSourceManager;
import com.nd.hilauncherdev.recommend.ShortcutItem;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.menu.topmenu.view.slidingview.AppRecommendSlidingView;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopMenuAppRecommendLayout extends LinearLayout {

    public AppRecommendSlidingView slidingView;
    private TopMenuMainLayout mainLayout;
    /**
     * Read only by findItemByPackage, which returns null while this list is null.
     */
    List appItems;
    Handler handler = new Handler();
    /**
     * Holds the last download source found by onItemClick and is overwritten on each tap of an
     * uninstalled app.
     */
    ShortcutItem currentSource;
    /**
     * Its data list backs the grid, and onItemClick takes the tapped item from it by position.
     */
    GridLayoutConfig itemGrid;

    public TopMenuAppRecommendLayout(Context context) {
	super(context);
	initViews(context);
	loadApps();
    }

    public TopMenuAppRecommendLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	initViews(context);
	loadApps();
    }

    /**
     * The grid cell dimensions are 1.5 and 1.8 times the icon size, truncated, so an icon size of
     * 48 px gives 72 and 86.
     */
    private void initViews(Context context) {
	slidingView = new AppRecommendSlidingView(context);
	List<GridLayoutConfig> itemConfigs = new ArrayList<GridLayoutConfig>();
	int gridItemSize = getContext().getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.app_icon_size);
	itemGrid = new GridLayoutConfig((int) (gridItemSize * 1.5f), (int) (gridItemSize * 1.8f), 4, 1, new ArrayList<SlidingItem>());
	itemConfigs.add(itemGrid);
	slidingView.setDataList(itemConfigs);
	addView(slidingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	slidingView.setOnItemClickListener(new AppRecommendSlideListener(this));
    }

    /**
     * The task runs on a worker thread through ThreadUtil, so the grid is still unfilled when the
     * constructor returns.
     */
    public void loadApps() {
	ThreadUtil.execute(new LoadRecommendTask(this));
    }

    public void setMainLayout(TopMenuMainLayout mainLayout) {
	this.mainLayout = mainLayout;
    }

    final void onItemClick(View view, int position) {
	// The cast assumes every grid entry is a ShortcutInfo.
	final ShortcutInfo item = (ShortcutInfo) itemGrid.getDataList().get(position);
	if (null == item) {
	    return;
	}
	// Item types 2015 and 2026 are opened as shortcuts; every other item is treated as an app
	// identified by its component's package.
	if (item.itemType == 2015 || item.itemType == 2026) {
	    // An intent with the desktop-menu action is opened 300 ms later instead of at once.
	    if (isOpenDesktopMenu(item)) {
		// 延迟300ms启动
		this.postDelayed(new DelayedOpenTask(this, item), 300);
	    } else {
		openItem(item);
	    }
	} else {
	    if (null == item.componentName) {
		return;
	    }
	    if (IntentUtils.isAppInstalled(getContext(), item.componentName.getPackageName())) {
		// The stored intent is replaced with the package's launch intent before the activity is
		// started.
		item.intent = IntentUtils.getLaunchIntent(getContext(), item.componentName.getPackageName());
		ActivityHelper.startActivitySafely(getContext(), item.intent);
		if (null != this.mainLayout) {
		    this.mainLayout.dismiss();
		}
	    } else {
		// 依次从各来源查找下载源
		currentSource = null;
		// Sources are tried in a fixed order: the cache, then DownloadSourceFinder with 3, 2 and
		// 1, then querySource; the first non-null result wins.
		currentSource = DownloadSourceManager.getInstance().getCachedSource(item.componentName.getPackageName());
		if (currentSource == null) {
		    currentSource = DownloadSourceFinder.find(getContext(), item.componentName.getPackageName(), 3);
		}
		if (currentSource == null) {
		    currentSource = DownloadSourceFinder.find(getContext(), item.componentName.getPackageName(), 2);
		}
		if (currentSource == null) {
		    currentSource = DownloadSourceFinder.find(getContext(), item.componentName.getPackageName(), 1);
		}
		if (currentSource == null) {
		    currentSource = DownloadSourceManager.getInstance().querySource(getContext(), item.componentName.getPackageName());
		}
		// Returning here or at the network check skips the statistics event at the end.
		if (null == currentSource) {
		    return;
		}
		if (!BuildUtils.isNetworkAvailable(getContext())) {
		    ToastUtil.show(getContext(), R.string.recommend_app_download_not_network);
		    return;
		}

		StringBuffer sbFileSize = new StringBuffer(getContext().getString(com.baidu.dx.notify.R.string.common_button_download));
		sbFileSize.append(currentSource.fileSize);
		// The dialog is built on every path, with the download label followed by the source's file
		// size as its title, but it is shown only off WiFi when the package has no download
		// record.
		CustomDialog dialog = DialogHelper.createConfirmDialog(LauncherState.getLauncher(), sbFileSize.toString(), getContext().getString(
			R.string.recommend_notification_dialog_content), new DownloadClickListener(this, view, item), new CancelClickListener(this));
		// On WiFi, or when a download record already exists, the tap goes straight to
		// handleDownloadState without confirmation.
		if (BuildUtils.isWifiConnected(getContext())) {
		    handleDownloadState(view, item, currentSource);
		} else if (isDownloading(item)) {
		    handleDownloadState(view, item, currentSource);
		} else {
		    dialog.show();
		}
	    }
	}
	StatisticsReporter.submitEventLabel(getContext(), 59071219, "yy");
    }

    private boolean isOpenDesktopMenu(ShortcutInfo item) {
	return null != item && item.itemType == 2015
		&& item.intent != null && item.intent.getAction() != null
		&& item.intent.getAction().equals("com.daldato.dxhome.OPEN_DESKTOP_MENU");
    }

    final void openItem(ShortcutInfo item) {
	CustomIntentSwitcherController controller = CustomIntentSwitcherController.getInstance();
	controller.registerCommand(new ShortcutBroadcastCommand(item));

	controller.dispatch(LauncherState.getLauncher(), item, 0);
	if (null != this.mainLayout) {
	    this.mainLayout.dismiss();
	}
    }

    /**
     * Any record counts as downloading, whatever its state, including finished or failed.
     */
    private boolean isDownloading(ShortcutInfo item) {
	String packageName = item.componentName.getPackageName();
	BaseDownloadInfo entry = DrawerDataManager.getInstance().getDownloadModel().getDownloadInfo(packageName);
	if (entry != null) {
	    return true;
	}
	return false;
    }

    final void handleDownloadState(View view, ShortcutInfo item, ShortcutItem source) {
	String packageName = item.componentName.getPackageName();
	BaseDownloadInfo entry = DrawerDataManager.getInstance().getDownloadModel().getDownloadInfo(packageName);
	// The level passed to the download task is 7, or 40 when DownloadSourceManager reports the
	// source id as unsupported.
	int level = 7;
	if (DownloadSourceManager.getInstance().isSupported(getContext(), source.sourceId) == false) {
	    level = 40;
	}
	// With no record, a new download starts on a worker thread.
	if (entry == null) {
	    scheduleDownload(view, item, source, packageName, level);
	} else {
	    switch (entry.getState()) {
	    // Running downloads (and state 8) are paused, paused and failed ones resumed, and a finished
	    // one installs the downloaded file. Each branch updates the item view's state to match.
	    case BaseDownloadInfo.STATE_DOWNLOADING:
	    case 8:
		DownloadManager.getInstance().pause(packageName, true);
		View textView = view.findViewById(R.id.item_view);
		if (textView instanceof FolderAppTextView) {
		    ((FolderAppTextView) textView).setState(1);
		}
		break;
	    case BaseDownloadInfo.STATE_PAUSE:
	    case BaseDownloadInfo.STATE_FAILED:
		DownloadManager.getInstance().resume(packageName, true);
		View textView0 = view.findViewById(R.id.item_view);
		if (textView0 instanceof FolderAppTextView) {
		    ((FolderAppTextView) textView0).setState(0);
		}
		break;
	    case BaseDownloadInfo.STATE_FINISHED: {
		// The APK is expected in LauncherPaths.DOWNLOAD_DIR and named after the package, e.g.
		// package p.q maps to DOWNLOAD_DIR + "p.q.apk".
		String apkPath = LauncherPaths.DOWNLOAD_DIR + packageName + ".apk";
		// A finished record whose file has gone is removed and the download starts again.
		if (!FileUtil.exists(apkPath)) {
		    DownloadManager.getInstance().cancel(packageName, true);
		    scheduleDownload(view, item, source, packageName, level);
		    break;
		}
		// Installation runs only for a file that passes isValidApk; exceptions are printed, and
		// the view is set to state 3 either way.
		try {
		    if (ApkInstaller2.isValidApk(getContext(), apkPath)) {
			ApkInstaller2.install(getContext(), new File(apkPath));
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		View textView1 = view.findViewById(R.id.item_view);
		if (textView1 instanceof FolderAppTextView) {
		    ((FolderAppTextView) textView1).setState(3);
		}
	    }
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * DownloadTask gets the layout, source, package, level, item and view, and runs off the
     * calling thread.
     */
    private void scheduleDownload(View view, ShortcutInfo item, ShortcutItem source, String packageName, int level) {
	ThreadUtil.execute(new DownloadTask(this, source, packageName, level, item, view));
    }

    /**
     * A linear scan that returns the first ShortcutInfo whose component package matches; entries
     * without a component are skipped, and no match gives null.
     */
    public ShortcutInfo findItemByPackage(String packageName) {
	if (null != appItems) {
	    for (Iterator iterator = appItems.iterator(); iterator.hasNext();) {
		SlidingItem item = (SlidingItem) iterator.next();
		if (item instanceof ShortcutInfo) {
		    if (null != ((ShortcutInfo) item).componentName && ((ShortcutInfo) item).componentName.getPackageName().equals(packageName)) {
			return (ShortcutInfo) item;
		    }
		}
	    }
	}
	return null;
    }

}
