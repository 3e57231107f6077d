/*
 * Hosts the theme shop screen. onCreate stores the process id and the shop-active flag, reads
 * launch extras into static and instance flags, builds one lazily created theme tab inside a
 * FrameLayout, and reconciles stored download tasks. It registers two broadcast receivers, which
 * onDestroy unregisters. Download broadcasts are forwarded to the download task list of tab 5 when
 * that tab exists, and an exit broadcast from another package ends the process. Back presses go
 * first to the current tab, then either finish, exit, or need a second press within two seconds.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadNotifier;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectListener;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectDialog;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ThemeShopV2MainActivity extends Activity implements FileSelectListener {

	public static boolean autoExitFlag = false;
	public static boolean hasThemeId = false;
	Context context;

	/**
	 * Static, so the 2G tip shows at most once per process: onResume clears it the first time it
	 * detects a 2G network.
	 */
	public static boolean show2GTip = true;

	/**
	 * Filled in onCreate from getThemeId, and hasThemeId is set only when this value is non-empty.
	 */
	public static String themeId = "";

	/**
	 * Static and overwritten on every onCreate from the launch intent; when true, back finishes
	 * this activity without ending the process.
	 */
	public static boolean fromEvenPlanCenter = false;

	@Override
	protected void onResume() {
		super.onResume();

		if (show2GTip) {
			if (ToastUtil.is2GNetwork(this)) {
				show2GTip = false;
				ToastUtil.show(this, R.string.theme_shop_v2_2g_tip);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		// exitApp later replaces this stored pid with -123 before ending the process.
		ThemeShopV3LauncherExAPI.setProcessId(this, android.os.Process.myPid());
		ThemeShopV3LauncherExAPI.shopActive = true;
		fromThemeCenter = getIntent().getBooleanExtra("intentFromThemeCenter", false);
		// 我的活动的 get 数据
		fromEvenPlanCenter = getIntent().getBooleanExtra("intentFromEvenPlanCenter", false);

		isLocalTheme = getIntent().getBooleanExtra("isLocalTheme", false);
		// 判断是否无网络
		if (!isLocalTheme && BuildUtils.isNetworkAvailable(context) == false) {
			isLocalTheme = true;
		}

		if (fromThemeCenter || fromEvenPlanCenter) { // 主题中心，或者活动
			ThemeShopHelper.init(getApplicationContext(), this);
		} else {
			ThemeShopHelper.init(getApplicationContext(), this);
		}

		// Must run before showTab, because it sets contentFrame and registers tab 1.
		initView();

		// All four actions go to downloadReceiver; onDestroy unregisters both receivers.
		IntentFilter intentFilter = new IntentFilter("com.daldato.dxhome.response.theme.apt.install");
		intentFilter.addAction("com.daldato.dxhome.manage.shop2.managedowntask");
		intentFilter.addAction("com.daldato.dxhome.theme.download");
		intentFilter.addAction("com.daldato.dxhome.request.theme.delete.downlog");
		registerReceiver(downloadReceiver, intentFilter);

		IntentFilter intentFilterExit = new IntentFilter("com.daldato.dxhome.THEME_MARKET_EXIT_ACTION");
		registerReceiver(exitReceiver, intentFilterExit);

		themeId = getThemeId();
		restoreDownloadTasks();
		
		// Tab 1 is shown either way; only hasThemeId differs.
		if (!"".equals(themeId))
		{
			hasThemeId = true;
			showTab(1);
		} else {

			showTab(1);
		}

		// Broadcasts this package name, so ThemeExitReceiver instances in other packages exit,
		// while this one ignores it because the names match.
		sendExitBroadcast();
		// Loads the recommendation label order off the main thread.
		ThreadUtil.execute(new Runnable() {
			public void run() {
				RecommendQueryList.instance().getThemeRecommendListDetailedLabelOrder(context, false);
			}
		});
	}

	/**
	 * Reconciles stored tasks with the running service. State 1 tasks that the service no longer
	 * downloads are moved to state 2. State 3 tasks with no localThemeId are applied in the
	 * background. Any exception is only logged, so startup continues.
	 */
	public void restoreDownloadTasks() {
		try {
			// 下载中但下载服务里已不在运行的任务，重置状态
			ArrayList<DownloadTask> downingTasks = DownloadTaskDao.getInstance(this).getTasksByState(1L);
			for (int i = 0; i < downingTasks.size(); i++) {
				DownloadTask task = downingTasks.get(i);
				if (DownloadService.isDownloading(task.downloadUrl) == false) {
					task.state = 2;
					DownloadTaskDao.getInstance(this).updateTask(task);
				}
			}

			// 把已经下载完成，但是没有应用的任务，自动应用起来。
			ArrayList<DownloadTask> downlodedTasks = DownloadTaskDao.getInstance(this).getTasksByState(3L);
			for (int i = 0; i < downlodedTasks.size(); i++) {
				DownloadTask task = downlodedTasks.get(i);
				if (task.state == 3 && task.localThemeId == null) {
					ThemeShopV3LauncherExAPI.applyThemeInBackground(this, task.savedPath, task.themeId, null, null, null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Timer.cancel discards any pending back-press reset, so none runs after the activity is
		// destroyed.
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(exitReceiver);
		exitTimer.cancel();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		ThemeShopV3LauncherExAPI.shopActive = false;
	}

	private void initView() {
		setContentView(R.layout.theme_shop_v2);
		contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
		registerTab(1);
	}

	/**
	 * Stores a null placeholder; showTab creates the view on first use, and the LinkedHashMap
	 * keeps registration order.
	 */
	private final void registerTab(int tabId) {
		tabViews.put(tabId, null);
	}

	/**
	 * Creates the tab view on first request and caches it in tabViews. If a different view is
	 * showing, it replaces the frame's only child and records currentTab. If the same view is
	 * already showing, it calls goBack instead: a second showTab(1) while tab 1 is visible makes
	 * that tab navigate back.
	 */
	private void showTab(int tabId) {

		CommonAppView tabView = (CommonAppView) tabViews.get(tabId);
		if (tabView == null) {
			// 创建新实例
			tabView = createTabView(tabId);
			tabViews.put(tabId, tabView);
		}

		// 替换视图
		CommonAppView currentTabView = getCurrentTabView();
		if (currentTabView == null || currentTabView != tabView) {
			currentTab = tabId;
			contentFrame.removeAllViews();
			contentFrame.addView(tabView);
		}

		if (currentTabView != null && currentTabView == tabView) {
			currentTabView.goBack();
		}

		onTabChanged(tabId);
	}

	/**
	 * Only tab id 1 has a view; any other id yields null.
	 */
	private CommonAppView createTabView(int tabId) {
		switch (tabId) {
		case 1:
			return new ThemeTabLazyView(this, isLocalTheme);
		default:
			return null;
		}
	}

	private void onTabChanged(int tabId) {

	}

	/**
	 * showTab leaves at most one child in the frame, so child 0 is the current tab when it is a
	 * CommonAppView.
	 */
	public CommonAppView getCurrentTabView() {
		if (contentFrame != null && contentFrame.getChildCount() > 0) {
			View view = contentFrame.getChildAt(0);
			if (view instanceof CommonAppView) {
				return (CommonAppView) view;
			}
		}
		return null;
	}

	/**
	 * Task-management requests bring tab 1 to the front. Every other registered action is read as
	 * a download state update and pushed to tab 5's download task list if that tab and its list
	 * exist.
	 */
	private final class DownloadTaskReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.daldato.dxhome.manage.shop2.managedowntask".equalsIgnoreCase(action)) { // 选择管理任务
				showTab(1);

				if (BuildUtils.isNetworkAvailable(context)) {
					Integer.valueOf(1);
				}

			} else { // 本地更新action通知到主题列表
				String themeId = intent.getStringExtra("themeId");
				String pkgName = intent.getStringExtra("id");
				int state = intent.getIntExtra("state", -1);
				int progress = intent.getIntExtra("progress", 0);
				String tempFilePath = intent.getStringExtra("tempFilePath");
				// Install responses use other extra names: the theme id comes from serverThemeID
				// and the package from themeid. State is forced to 2 with zero progress, and a
				// missing package becomes an empty string.
				if ("com.daldato.dxhome.response.theme.apt.install".equalsIgnoreCase(action)) {
					try {
						themeId = intent.getStringExtra("serverThemeID");
						pkgName = intent.getStringExtra("themeid");
						state = 2;
						progress = 0;
						pkgName = pkgName == null ? "" : pkgName;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Updates without a theme id are dropped.
				if (themeId != null) {
					ThemeTabLazyView themeTabView = (ThemeTabLazyView) tabViews.get(1);
					if (themeTabView != null) {
					}

					ManageTabLazyView downTabView = (ManageTabLazyView) tabViews.get(5);
					if (downTabView != null) {
						ThemeShopV2ForManageDownTaskView listView = downTabView.getDownTaskView();
						if (listView != null) {
							listView.notifyDownloadState(themeId, progress, state, tempFilePath, pkgName);
						}
					}

				}
			}
		}
	}

	private final class ThemeExitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String srcPkg = intent.getStringExtra("com.daldato.dxhome.THEME_MARKET_EXIT_ACTION_PKGNAME_PARAM");
			// Appending "" turns a null extra into the string "null", so the later equals never
			// gets null; the process exits only when the broadcast came from a different package.
			srcPkg += "";
			String myPkg = context.getPackageName();
			myPkg += "";
			if ("com.daldato.dxhome.THEME_MARKET_EXIT_ACTION".equalsIgnoreCase(action)) {
				if (myPkg.equals(srcPkg) == false) {
					exitApp();
				}
			}
		}
	}

	/**
	 * 当前主题页面
	 */
	private int currentTab = -1;

	/**
	 * Raw map from tab id to its CommonAppView, holding null until showTab creates the view.
	 */
	private LinkedHashMap tabViews = new LinkedHashMap();
	private DownloadTaskReceiver downloadReceiver = new DownloadTaskReceiver();
	private ThemeExitReceiver exitReceiver = new ThemeExitReceiver();
	private FrameLayout contentFrame;

	private boolean fromThemeCenter = false;

	/**
	 * The first back press sets backPressed so that the next one exits; while backExitPending is
	 * true, onKeyDown schedules no further reset timer.
	 */
	boolean backPressed = false;
	boolean backExitPending = false;

	Timer exitTimer = new Timer();
	/**
	 * Runs on the timer thread two seconds after a first back press. The flag reset is posted to
	 * handler so the flags change on the thread that constructed the activity, where onKeyDown
	 * reads them.
	 */
	TimerTask exitTask = new TimerTask() {

		@Override
		public void run() {
			if (!backPressed) {
				backExitPending = false;
				return;
			}

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					backPressed = false;
					backExitPending = false;
				}
			};
			handler.post(runnable);
		}
	};
	/**
	 * Created during construction, so it is bound to that thread's looper.
	 */
	Handler handler = new Handler();

	/**
	 * Back is handled in this order: the current tab's own back navigation, then finishing when
	 * opened from the event center, exiting when opened from the theme center, and otherwise a
	 * two-press exit. Example: a press at t=0 shows a toast and schedules the reset; a second
	 * press before t=2s finds backPressed true and exits; after 2s the flag clears and the next
	 * press starts over.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonAppView currentView = getCurrentTabView();
			if (currentView != null && currentView.goBack()) {
				return true;
			} else if (fromEvenPlanCenter) {
				finishWithoutExit();
				return true;
			} else if (fromThemeCenter) {
				exitApp();
				return true;
			} else if (fromThemeCenter == false) {
				if (!backPressed) {
					backPressed = true;
					Toast.makeText(this, R.string.theme_shop_v2_tip_back_exit, Toast.LENGTH_SHORT).show();
					if (!backExitPending) {
						// Each time a fresh TimerTask wraps exitTask, because a TimerTask instance
						// can be scheduled only once.
						exitTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								exitTask.run();
							}
						}, 2000);
					}
					return true;
				} else {
					exitApp();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unlike exitApp, this keeps the download service and the process running.
	 */
	private void finishWithoutExit() {

		tabViews.clear();

		finish();
	}

	/**
	 * Marks the pid as -123, cancels every notification id recorded by DownloadNotifier, stops
	 * DownloadService, drops the tab views and finishes. System.exit(0) then ends the process, so
	 * nothing after a call to this method runs.
	 */
	private void exitApp() {
		ThemeShopV3LauncherExAPI.setProcessId(this, -123);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		for (Integer notifyId : DownloadNotifier.notifiedIds) {
			notificationManager.cancel(notifyId);
		}
		stopService(new Intent(this, DownloadService.class));
		contentFrame.removeAllViews();

		tabViews.clear();

		finish();
		ThemeShopV3LauncherExAPI.shopActive = false;
		System.exit(0);
	}

	private void sendExitBroadcast() {
		Intent intent = new Intent("com.daldato.dxhome.THEME_MARKET_EXIT_ACTION");
		intent.putExtra("com.daldato.dxhome.THEME_MARKET_EXIT_ACTION_PKGNAME_PARAM", getPackageName() + "");
		sendBroadcast(intent);
	};

	public String getThemeId() {
		return "";
	}

	private ProgressDialog2 loadingDialog;
	private boolean isLocalTheme;

	/**
	 * The menu shows only while the theme tab is current and its local tab is selected. addaptItem
	 * is set by onCreateOptionsMenu, which Android calls before this method.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		CommonAppView currentTabView = getCurrentTabView();
		if (currentTabView != null && currentTabView instanceof ThemeTabLazyView) {
			ThemeTabLazyView tlv = (ThemeTabLazyView) currentTabView;
			addaptItem.setVisible(true);
			return tlv.isLocalTabSelected();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.themeshop_main_menu, menu);
		findAddaptItem(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.action_addapt) {
			// Dialog id 0 is built by onCreateDialog.
			showDialog(0);
		}
		return true;
	}

	private void findAddaptItem(Menu menu) {
		addaptItem = menu.findItem(R.id.action_addapt);
	}

	/**
	 * Id 0 builds a file selector rooted at external storage and filtered by themeFileFilter, and
	 * its dismiss listener drops the reference. Other ids fall back to the base implementation
	 * with a null bundle.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			String theme_manage_select_theme = getResources().getString(R.string.theme_manage_select_theme);
			fileSelector = new FileSelectDialog(this, theme_manage_select_theme, Environment.getExternalStorageDirectory().toString(), themeFileFilter);
			fileSelector.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (fileSelector != null) {
						fileSelector = null;
					}
				}
			});
			return fileSelector;
		default:
			break;
		}
		return super.onCreateDialog(id, null);
	}

	private FileSelectDialog fileSelector;

	MenuItem addaptItem = null;

	/**
	 * Accepts directories, except those under Android/data, and entries whose name ends with the
	 * internal theme suffix. Every other file is rejected.
	 */
	private FileFilter themeFileFilter = new FileFilter() {

		@Override
		public boolean accept(File file) {
			// The suffix test comes first, so a directory whose name ends with the suffix is
			// accepted even under Android/data.
			if (file.getName().endsWith(ThemeShopV3Manager.INSTANCE.INTERNAL_THEME_FILE_SUFFIX))
				return true;
			if (file.isDirectory()) {
				if (file.getAbsolutePath().contains("Android/data"))
					return false; // 路径包含 Android/data 的目录不显示
				return true;
			} else {
				return file.getName().endsWith(ThemeShopV3Manager.INSTANCE.INTERNAL_THEME_FILE_SUFFIX);
			}
		}
	};

	/**
	 * Builds the unzip progress dialog on the selecting dialog's context; cancelling it cancels
	 * the theme tab's addaptThemeFileTask if one exists. It always returns null.
	 */
	@Override
	public Object onFileSelected(final View dialogView, final Object selectFile) {
		String title = getText(R.string.unzip_theme).toString();
		String message = getText(R.string.unzip_theme_waiting).toString();
		loadingDialog = new ProgressDialog2(dialogView.getContext(), title, message, new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ThemeTabLazyView currentView = (ThemeTabLazyView) tabViews.get(1);
				if ((currentView.addaptThemeFileTask) != null) {
					currentView.addaptThemeFileTask.cancel(true);
				}
			}
		});
		return null;
	}

}
