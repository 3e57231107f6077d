package com.nd.hilauncherdev.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.batsdk.BatSDK;
import com.baidu.dx.personalize.theme.ThemeManager;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginManager;
import com.baidu.dynamicloader.b.DeviceType;
import com.nd.analytics.NdAnalytics;
import com.nd.hilauncherdev.app.AppClickRecorder;
import com.nd.hilauncherdev.app.CustomIntentSwitcherController;
import com.nd.hilauncherdev.app.DxDataMigrator;
import com.nd.hilauncherdev.app.ShortcutBroadcastCommand;
import com.nd.hilauncherdev.app.dockrecommend.DockRecommendDb;
import com.nd.hilauncherdev.app.icon.handler.AppIconHandler;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.data.DrawerDataCache;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.drawer.view.DrawerView;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastManager;
import com.nd.hilauncherdev.webapp.WebAppAddReceiver;
import com.nd.hilauncherdev.folder.FolderIconHandler;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.folder.core.FolderOpenController;
import com.nd.hilauncherdev.folder.view.FolderDialogHelper;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.KeyEventHandler;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.framework.effect.EffectManager;
import com.nd.hilauncherdev.framework.effect.WallpaperFilterView;
import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.kitset.AppUsageRecorder;
import com.nd.hilauncherdev.kitset.action.QuickActionStore;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherConfig;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.KeyboardUtil;
import com.nd.hilauncherdev.kitset.util.LaunchUtil;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.LogUtil;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastRegistry;
import com.nd.hilauncherdev.launcher.broadcast.LauncherBroadcasts;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.config.LauncherFlags;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.config.data.LauncherDataConfig;
import com.nd.hilauncherdev.launcher.config.data.RuntimeConfig;
import com.nd.hilauncherdev.launcher.defhome.DefaultHomeResolver;
import com.nd.hilauncherdev.launcher.drag.BaseDragController;
import com.nd.hilauncherdev.launcher.edit.LauncherEditView;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.info.PandaWidgetInfo;
import com.nd.hilauncherdev.launcher.info.SpecialItemInfo;
import com.nd.hilauncherdev.launcher.navigation.settings.NavigationSettingsPrefs;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationHelperBridge;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationHotWordTask;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationSettingsListener;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.DeleteZone;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarMetrics;
import com.nd.hilauncherdev.launcher.stats.PatchStats;
import com.nd.hilauncherdev.launcher.support.LauncherEventDispatcher;
import com.nd.hilauncherdev.launcher.support.SearchEntryTracker;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.handler.IconHandlerRegistry;
import com.nd.hilauncherdev.menu.TopMenu;
import com.nd.hilauncherdev.menu.topmenu.view.Pendulum;
import com.nd.hilauncherdev.menu.topmenu.view.TopMenuDrawstringView;
import com.nd.hilauncherdev.myphone.notificationbar.QuickNtfBarController;
import com.nd.hilauncherdev.notification.NotificationBadgeHelper;
import com.nd.hilauncherdev.plugin.MissedCallObserver;
import com.nd.hilauncherdev.plugin.PendingPluginAction;
import com.nd.hilauncherdev.plugin.UnreadSmsObserver;
import com.nd.hilauncherdev.recommend.WifiPreloadManager;
import com.nd.hilauncherdev.push.PushCleaner;
import com.nd.hilauncherdev.push.PushHandler;
import com.nd.hilauncherdev.push.PushManager;
import com.nd.hilauncherdev.readme.StaticReadMeView;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.settings.assit.DefaultAppAssit;
import com.nd.hilauncherdev.theme.ThemeResources;
import com.nd.hilauncherdev.theme.ThemeStartupHelper;
import com.nd.hilauncherdev.theme.assist.ThemeIntentUtil;
import com.nd.hilauncherdev.theme.cache.ThemeCache;
import com.nd.hilauncherdev.theme.entry.EntryInitializer;
import com.nd.hilauncherdev.theme.entry.IntentEntryHandler;
import com.nd.hilauncherdev.theme.launch.ThemeLaunchHelper;
import com.nd.hilauncherdev.tinker.PatchInfo;
import com.nd.hilauncherdev.tinker.PatchResult;
import com.nd.hilauncherdev.tinker.config.TinkerSettings;
import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.widget.pandawidget.PandaWidgetPreviewImageView;
import com.nd.hilauncherdev.widget.carousel.CarouselManager;
import com.nd.hilauncherdev.widget.carousel.image.CarouselState;
import com.nd.hilauncherdev.widget.dxcalendar.CalendarWidget;

import java.util.Iterator;
import java.util.List;

public final class Launcher extends BaseLauncher
        implements LauncherSettings.SettingChangeListener {

    @Deprecated
    private static boolean legacyFlag = false;

    private final ContentObserver widgetObserver = new WidgetChangeObserver();

    public DrawerView drawerView;
    private WebAppAddReceiver webAppAddReceiver;
    private NavigationView pluginController;                 //导航
    private StaticReadMeView readMeView;
    private StaticReadMeView secondaryReadMeView;
    private TopMenu topMenu;
    private ContentObserver callLogObserver;
    private ContentObserver mmsObserver;
    private ModelHelper modelHelper;    //模块帮助类

    public LauncherHelper launcherHelper;            //顶层接口助手类
    public CustomIntentSwitcherController appHelper;
    public FolderManager folderManager;

    public TopMenuDrawstringView topMenuView;  //下拉分割线内容容器

    public View clickView; //当前被点击桌面元素
    FolderOpenController openFolder;

    boolean freshLaunch = true;

    private PendingPluginAction fromSearchBack = null;
    public int screenIndex = -1;
    WallpaperFilterView wallpaperFilterView = null;
    private boolean needsSettingsRefresh = false;

    /**
     * 顶级handler放在这里可以作为一些顶级的任务控制
     */
    public Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icon handlers are registered and the runtime config is marked uninitialised before any
        // later setup runs.
        TinkerSettings.setEnabled(false);

        IconHandlerRegistry.getInstance().register(new AppIconHandler());
        IconHandlerRegistry.getInstance().register(new FolderIconHandler());
        RuntimeConfig.getInstance().setInitialized(false);
    }

    /**
     * Nothing is saved and super is not called, so the base class records no instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void initData() {
        // Migration and the background data upgrade start before the base class initialises its
        // data.
        if (DxDataMigrator.getInstance().hasLegacyDatabases(getBaseContext())) {
            DxDataMigrator.getInstance().migrate(getBaseContext());
            upgradeData();
        }
        DxDataMigrator.getInstance().init(getBaseContext());
        super.initData();
    }

    @Override
    public void handleLaunchIntent() {
        //存在老数据库并且版本号为-1时重置统计uid
        if (DxDataMigrator.getInstance().hasLegacyDatabases(getApplicationContext()) && getStoredVersionCode() == -1 && !LauncherPrefs.getInstance().isAnalyticsRecorded()) {
            // The uid is reset at most once. The recorded flag is set right after, so the
            // condition cannot hold again on later launches.
            NdAnalytics.setUid("-1");
        }

        //统计相关处理
        LauncherPrefs.getInstance().setAnalyticsRecorded(true);

        String from = null;
        // Any Exception or Error while reading the extra leaves "from" as null, and the launch is
        // then treated as fresh.
        try {
            from = getIntent().getStringExtra("from");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty((CharSequence) from)) {
            freshLaunch = false;
            // The "from" extra must be at least 11 characters long; the first 11 are dropped and
            // only the remainder goes to applyFrom, so a shorter non-empty value throws
            // StringIndexOutOfBoundsException here.
            String url = from.substring(11);
            ThemeLaunchHelper.getInstance(this).applyFrom(url);
        }
    }

    @Override
    void loadTheme() {
        // While a theme launch is pending, theme id "0" is used instead of the saved one.
        if (ThemeLaunchHelper.getInstance(this).isPending()) {
            ThemeRepository.setCurrentThemeId("0");
        } else {
            ThemeRepository.setCurrentThemeId(ThemeDataManager.getCurrentTheme());
        }
        IntentEntryHandler.handle(this, getIntent());

        // The cursor is closed in finally whether or not the query threw, and close failures are
        // only logged.
        Cursor c = null;
        try {
            c = getBaseContext().getContentResolver().query(LiveFolderContract.AppUris.latestInstallAppUri, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        EntryInitializer.init(this, null);
    }

    @Override
    void registerListeners() {
        super.registerListeners();
        modelHelper.register();
        registerContentObservers();  // observer
        registerSettingListeners();
        ThemeManager.registerPackageReceivers();
        webAppAddReceiver = new WebAppAddReceiver(this, BroadcastManager.getDefault());
        webAppAddReceiver.register();
    }

    @Override
    void setupWallpaper() {
        super.setupWallpaper();
        setWallpaperFilter(LauncherSettings.getInstance().getFilterEffect());
        LauncherAnimationHelp.loadWallPaper();
    }

    @Override
    void scheduleStartupTasks() {
        // Each task's run order follows its delay, not the order it is posted in: 50 ms, 2 s, 3 s,
        // 5 s, 10 s, optionally 40 s, then 50 s.
        mainHandler.postDelayed(new AppComponentRegistrar(this), 50);

        //距上次超过18小时才执行
        if ((System.currentTimeMillis() - LauncherPrefs.getInstance().getLastDailyTaskTime()) >
                64800000L) {
            // Runs only when more than 64,800,000 ms have passed since the last recorded daily run
            // (18 × 60 × 60 × 1000 = 18 hours).
            mainHandler.postDelayed(new DailyStartupTask(this), 40000);
        }

        mainHandler.postDelayed(new FiftySecondStartupTask(this), 50000);

        mainHandler.postDelayed(new FiveSecondStartupTask(this), 5000);

        mainHandler.postDelayed(new ThreeSecondStartupTask(this), 3000);

        mainHandler.postDelayed(new TenSecondStartupTask(this), 10000);

        int lastVersion = LauncherPrefs.getInstance().getSavedVersionCode();
        // On API 14+ with a saved version below 5902, the quick notification bar appears after 8 s
        // if it is enabled. Every other case turns the setting off.
        if (Build.VERSION.SDK_INT >= 14 && lastVersion < 5902) {
            if (LauncherSettings.getInstance().isQuickNtfBarControl()) {
                QuickNtfBarController.getInstance().scheduleRefresh(8000);
            }
        } else {
            LauncherSettings.getInstance().setQuickNtfBarControl(false);
        }

        mainHandler.postDelayed(new TwoSecondStartupTask(this), 2000);
    }

    @Override
    void initHelpers() {
        super.initHelpers();
        //ui模块帮手类
        launcherHelper = new LauncherHelper(this);
        appHelper = CustomIntentSwitcherController.getInstance();
        folderManager = FolderManager.getInstance();
        modelHelper = new ModelHelper(this);
    }

    @Override
    public void onLauncherReady() {
        registerStartupListener();
        PushManager.getInstance().register(new PushHandler());

        if (LauncherConfig.getInstance(getBaseContext()).isEnabled()) {
            mainHandler.postDelayed(new ConfigStartupTask(this), 500);
        }

        ThemeStartupHelper.init(this, mainHandler);

        //回调patch加载结果
        String patchList = LauncherPrefs.getInstance().getAppliedPatchUid();
        String newUpdatePatchUid = LauncherPrefs.getInstance().getNewPatchUid();
        if (!TextUtils.isEmpty(newUpdatePatchUid)) {
            // Patch results are reported once per new patch uid. The uid is stored as applied
            // afterwards, so later launches with the same uid skip the report.
            if (!newUpdatePatchUid.equals(patchList)) {
                int serialNumber = PatchResult.getCode(LauncherInitializer.getContext());
                String mercuryId = PatchResult.getMessage(LauncherInitializer.getContext());
                // A result code of 0 is reported as success. Any other code is reported as failure
                // with the label "<code>_<message>", e.g. 3 and "x" give "3_x".
                if (serialNumber == 0) {
                    PatchStats.reportPatchSuccess(this, PatchInfo.parse(
                            LauncherPrefs.getInstance().getNewPatchUid()));
                } else {
                    PatchStats.reportPatchFailure(this, PatchInfo.parse(
                            LauncherPrefs.getInstance().getNewPatchUid()), serialNumber + "_" + mercuryId);
                }
                LauncherPrefs.getInstance().setAppliedPatchUid(newUpdatePatchUid);
            }
        }
    }

    private void initNavigationSettings() {
        if (LauncherState.isSpecialChannel()) {
            NavigationSettingsListener.saveThemeConfig(89, 1, 18);
        } else {
            NavigationSettingsListener.saveThemeConfig(9, 1, 1);
        }
    }

    @Override
    public void onFreshInstall() {
        LauncherSettings.getInstance().setFirstStartTime(System.currentTimeMillis());
        if (freshLaunch) {
            LauncherUtil.recordLaunch(this, false);
            startWallpaperService();
        }
        initNavigationSettings();

        NavigationSettingsPrefs.getInstance().setNeedHandleNewInstall(true);
    }

    @Override
    public void onUpgrade() {
        LauncherSettings.getInstance().setLastUpdatedTime(System.currentTimeMillis());
        LauncherUtil.recordLaunch(this, true);

        int nLastVersionCode = getStoredVersionCode();
        String currentVersionName = BuildUtils.getVersionName(this);
        String lastVersionName = LauncherPrefs.getInstance().getPendingUpdateVersion();
        // The pending update version is cleared once the installed version is equal to or newer
        // than it.
        if (BuildUtils.isNewerVersion(currentVersionName, lastVersionName) || lastVersionName.equals(currentVersionName)) {
            LauncherPrefs.getInstance().setPendingUpdateVersion("");
        }

        initNavigationSettings();

        int curVersion = PluginManager.getApkVersionCode(this, DeviceType.MYPHONE_TYPE.getPath(this) + "com.nd.hilauncherdev.plugin.navigation.jar");
        int tmpVersion = PluginFileUtil.parseVersion(PluginFileUtil.getVersionRecord(this, "com.nd.hilauncherdev.plugin.navigation"));
        // The bundled navigation plugin is installed again only when the version recorded for it
        // is strictly higher than that of the plugin file on disk.
        if (tmpVersion > curVersion) {
            PluginFileUtil.installBuiltinPlugin(this, DeviceType.MYPHONE_TYPE, "com.nd.hilauncherdev.plugin.navigation", "com.nd.hilauncherdev.plugin.navigation" + ".jar", null);
        }

        NavigationHelperBridge.handleUpgradeAllChannel(this);
        NavigationSettingsListener.reserved();

        try {
            // An exception from any upgrade step is logged and skips the remaining steps. The data
            // upgrade and settings migration below still run.
            runVersionUpgrades(nLastVersionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored version of -1 means no version was recorded, so no data upgrade runs for it.
        if (getStoredVersionCode() != -1 && getStoredVersionCode() < 5610) {
            upgradeData();
        }

        migrateSettings(nLastVersionCode);
    }

    private void migrateSettings(int nLastVersionCode) {
        if (nLastVersionCode <= 5720) {
            LauncherPrefs.getInstance().setUpgradeFlag(true);
        }
        // Dock style 6 is replaced by style 1 only for users coming from 5750 or earlier.
        if (nLastVersionCode <= 5750 && LauncherSettings.getInstance().getDockStyle() == 6) {
            LauncherSettings.getInstance().setDockStyle(1);
        }
        if (getStoredVersionCode() <= 5730) {
            int[] dockxy = LauncherSettings.getInstance().getDockbarSize();
            // The same as dockxy[0] < 4: the first dockbar dimension is raised to at least 4 and
            // saved only when it was below that.
            if (dockxy[0] - 4 < 0) {
                dockxy[0] = 4;
                LauncherSettings.getInstance().setDockbarSize(dockxy);
            }
        }
    }

    private int getStoredVersionCode() {
        return LauncherPrefs.getInstance().getLastVersionCode();
    }

    private void runVersionUpgrades(int nLastVersionCode) {
        // Each block is gated on the previous version on its own, so one upgrade can run several.
        // For example, coming from 5650 runs the legacy app migration, the repair, the push and
        // theme cache cleanup, the <5730 cleanup and the quick-action clear, but neither
        // DockRecommendDb step.
        if (nLastVersionCode >= 5500 && nLastVersionCode < 5600) {
            ThemeCache.getInstance().clearOld();
            DockRecommendDb.createTable(getApplicationContext());
        }

        if (nLastVersionCode >= 5500 && nLastVersionCode < 5620) {
            DockRecommendDb.addDescColumn(getApplicationContext());
        }

        // Repair runs for every previous version of 5500 or higher. The legacy migration before it
        // runs only below 5710.
        if (nLastVersionCode >= 5500) {
            if (nLastVersionCode < 5710) {
                DxDataMigrator.removeArticleWidget(getApplicationContext());
            }
            DxDataMigrator.fixWidgetItems(getApplicationContext());
        }

        if (nLastVersionCode >= 5700) {
            LauncherPrefs.getInstance().setCleanupFlag(false);
        }

        // Unlike its neighbours this bound is inclusive, so coming from exactly 5710 still clears
        // push data and invalid theme cache.
        if (nLastVersionCode <= 5710) {
            PushCleaner.clear();
            ThemeCache.getInstance().clearInvalid();
        }

        if (nLastVersionCode < 5730) {
            DxDataMigrator.getInstance().cleanupLegacyData();
            DefaultAppAssit.clearDefaultApp(getBaseContext());
            ThreadUtil.runInBackground(new DefaultAppCleanupTask(this));
        }

        if (nLastVersionCode < 6100) {
            QuickActionStore.getInstance().clear();
        }
    }

    private void registerStartupListener() {
        MainStartupCallback mainListener = new MainStartupCallback(this);

        //启动主界面分发接口调接口时回调
        if (startupListener != null) {
            startupListener.setCallback(mainListener);
        }
    }

    final void checkDefaultHome() {
        //检测默认的桌面是否被修改，自动修复
        try {
            DefaultHomeResolver defhomeResolver = new DefaultHomeResolver(this);
            int preferredPackageIndex = defhomeResolver.getPreferredPackageIndex();
            int preferredClassNameIndex = defhomeResolver.getPreferredClassIndex();
            // The default home is repaired only when a preferred package was found and its index
            // differs from the preferred class index. Any exception is ignored and leaves the
            // setting as it is.
            if (preferredPackageIndex >= 0 && preferredPackageIndex != preferredClassNameIndex) {
                LauncherUtil.clearDefaultHome(this);
            }
        } catch (Exception e) {
        }
    }

    private void startWallpaperService() {
        try {
            if (freshLaunch) {
                Intent it = new Intent(this, WallpaperChangeService.class);
                it.putExtra("command", 5);
                // The extra is true only when no version code was stored before, which is the case
                // on a first install.
                it.putExtra("extra_install_dxhome_new_firstly", LauncherDataConfig.getInstance().getVersionCode() == -1);
                startService(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upgradeData() {
        ThreadUtil.execute(new UpgradeDataTask(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BatSDK.onResume(this);
        // The refresh is consumed here: the flag is cleared after this resume whether or not it
        // was set.
        if (needsSettingsRefresh) {
            searchBar.refresh();
            lineLightBar.reloadSettings();
        }

        ScreenUtil.applyFullScreen(this, true);

        needsSettingsRefresh = false;
        LauncherResumeHelper.onResume(this);

        //当前Activity在前台
        CarouselState.foreground = true;
        if (LauncherSettings.getInstance().isNavigationShown()) {
            if (pluginController != null) {
                pluginController.refreshSiteDetail();
            }
        }

        int whichChild = NavigationView.getPendingChild(this);
        if (whichChild != -1 && pluginController != null) {
            pluginController.jumpToPluginPage(whichChild);
            NavigationView.setPendingChild(this, -1);
        }
        if (pluginController != null) {
            navigationChildCount = NavigationHelperBridge.getOpenPageCount(this);
            pluginController.onLauncherResume();
        }
        // The top menu view is inflated on the first resume. Users whose saved version is 5906 or
        // below get its guide disabled and the view hidden. Later resumes show it.
        if (topMenuView == null) {
            View.inflate(this, com.daldato.dxhome.R.layout.launcher_menu_decline_found, contentLayout);
            topMenuView = (TopMenuDrawstringView) contentLayout.findViewById(com.daldato.dxhome.R.id.launcher_meun_drawstring);

            if (LauncherPrefs.getInstance().getSavedVersionCode() <= 5906) {
                LauncherSettings.getInstance().setTopMenuGuideEnabled(false);
                topMenuView.hide();
            }
        } else {
            topMenuView.show2();
        }
        // The pendulum is swung on every resume.
        Pendulum p = topMenuView.getPendulum();
        if (p != null) {
            p.swing(1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mainHandler.postDelayed(new OnStartDelayedTask(this), 26000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            getTopMenu().hide();
        } catch (Exception e) {
            e.printStackTrace();
            // When hiding fails, the cached menu is dropped so that getTopMenu builds a fresh one
            // next time.
            if (topMenu != null) {
                topMenu = null;
            }
        }

        LauncherBroadcasts.onStop(this);

        LauncherUtil.checkDefaultHome(this);
        if (topMenuView != null) {
            topMenuView.hide();
        }
    }

    @Override
    protected void onPause() {
        // The SDK is paused before super.onPause, mirroring onResume where it is resumed after
        // super.
        BatSDK.onPause(this);
        super.onPause();
        getWorkspace().onPause();
        dragController.cancelDrag();
        clearPendingAnimations();
        // A pending search-back action is cancelled and cleared so that it cannot run while the
        // launcher is in the background.
        if (fromSearchBack != null) {
            fromSearchBack.cancel();
            fromSearchBack = null;
        }

        //当前Activity不在前台
        CarouselState.foreground = false;

        final NavigationView controller = getNavigationView();
        if (controller != null) {
            controller.onLauncherPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultHandler.handle(requestCode, resultCode, data, this);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Tab id 1 is reported for the workspace top menu and 2 for the drawer menu.
        int preSelectedTabId = 1;
        boolean showTopMenu = !isFolderOpen() && !workspace.isEditMode() && !folderPanel.isShowing() && !searchBar.isShowing();
        if (showTopMenu && !isDrawerOpen()) {
            getTopMenu().show();
            StatisticsReporter.submitEventLabel(this, 14070301,
                    String.valueOf(preSelectedTabId));
        } else if (isDrawerOpen() && !isFolderOpen()) {
            preSelectedTabId = 2;
            ((DrawerMainView) drawerView).showMenu();
            StatisticsReporter.submitEventLabel(this, 14070303,
                    String.valueOf(preSelectedTabId));
        }
        // This always returns false, so the window's own options menu never opens. Only the top
        // menu or the drawer menu opened above is shown.
        showTopMenu = false;
        return showTopMenu;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the workspace is animating, only the base class sees the key. Back, search and
        // type-to-search handling are all skipped.
        if (workspace.isAnimating()) {
            return super.onKeyDown(keyCode, event);
        }

        boolean handled = false;
        final boolean ret = super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A back press while the pull view is fully pulled down (pull distance equals the
            // screen height) only resets the pull view and consumes the key.
            if (topMenuView != null && (topMenuView.mainLayout.getClipHeight() == DisplayUtils.getScreenHeight(getApplicationContext()))) {
                topMenuView.mainLayout.reset();
                return true;
            }
            if (shouldCloseOnBack(event)) {
                if (workspace.isEditMode()) { //取消编辑
                    if (editView != null && editView.getVisibility() == View.VISIBLE) {
                        if (editView != null) {
                            editView.slideOut();
                        }
                        handled = true;
                    } else if (LauncherPrefs.getInstance().hasEditAddScreen()
                            && workspace.getCurrentScreen() == workspace.getChildCount() - 1) {
                        // When the last screen is the extra edit-mode add screen, the workspace
                        // first snaps to the screen before it. Leaving edit mode is posted so that
                        // it runs after the snap has started.
                        workspace.snapToScreen(workspace.getChildCount() - 2, 0, false, true, false);
                        workspace.post(new ExitEditModeTask(this));
                        handled = true;
                    } else {
                        workspace.exitEditMode();
                        handled = true;
                    }
                }

                if (!event.isCanceled() && isEditViewShowing()) {
                    //关闭编辑view
                    closeEditView();
                    handled = true;
                }

                if (pluginController != null) {
                    if (!event.isCanceled()) {
                        if (searchBar.isShowing() && drawerView != null && !drawerView.isOpen()) {
                            pluginController.exitSearch();
                            if (topMenuView != null) {
                                topMenuView.show2();
                            }
                            handled = true;
                        }
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // For the search key, the first handler that returns true consumes it and stops the
            // method. This happens before the general handler pass below.
            Iterator iterator = getKeyHandlers().iterator();
            while (iterator.hasNext()) {
                KeyEventHandler child = (KeyEventHandler) iterator.next();
                if (child != null && child.handleKey(keyCode, event)) {
                    return true;
                }
            }
        }
        if (!workspace.isEditMode()) {
            for (KeyEventHandler child : (List<KeyEventHandler>) getKeyHandlers()) {
                if (child != null) {
                    // Because of the short-circuit OR, once any handler (or an earlier step) has
                    // handled the key, later handlers are not called for it. The registration
                    // order set in setupDrawer and setupFolder therefore decides which handler
                    // sees the key first.
                    handled = handled || child.handleKey(keyCode, event);
                }
            }
        }
        // An unhandled back press on the default screen enters search when back-to-search is
        // enabled. On any other screen it returns to the default screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !handled) {
            if (!searchBar.isShowing() && workspace.getDefaultScreen() == workspace.getCurrentScreen()
                    && LauncherSettings.getInstance().isBackToNavigation()) {
                if ((openFolder == null || !openFolder.isOpen())
                        && pluginController != null) {
                    if (pluginController.canEnterSearch()) {
                        SearchEntryTracker.onBackKeyEnter();
                        // Marks this search entry as coming from the back key. onEnterSearchScreen
                        // reads the mark once and then clears it.
                        pageCounter = true;
                        pluginController.enterSearch();
                        searchBar.show();
                    }
                }
            } else {
                workspace.requestFocus();
                workspace.snapToScreen(
                        workspace.getDefaultScreen());
            }
        }
        if (!ret) {
            if (acceptFilter()) {
                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    // Keys the base class did not consume, other than Enter, are fed into the
                    // default key buffer. As soon as the buffer holds text, a search is started
                    // with that text.
                    if (TextKeyListener.getInstance().onKeyDown(
                            workspace, getDefaultKeySsb(), keyCode, event)) {
                        if (getDefaultKeySsb() != null && getDefaultKeySsb().length() > 0) {
                            return onSearchRequested();
                        }
                    }
                }
            }
        }
        // A menu long-press, or a menu press while the edit view is showing, is always reported as
        // consumed. Other keys return whatever the base class returned.
        return keyCode == KeyEvent.KEYCODE_MENU && (event.isLongPress() || isEditViewShowing()) ? true
                : ret;
    }

    /**
     * 返回键事件是否关闭桌面相关弹出交互。
     */
    private boolean shouldCloseOnBack(KeyEvent event) {
        boolean close = workspace.isEditMode()
                || folderPanel.isShowing()
                || (!event.isCanceled() && isEditViewShowing())
                || (!event.isCanceled() && searchBar.isShowing());
        if (openFolder != null) {
            return close || openFolder.isAnimating() || isFolderOpen();
        } else {
            return close;
        }
    }


    /**
     * 延时初始化抽屉
     */
    public void setupDrawer() {
        if (drawerView == null) {
            View.inflate(this, com.daldato.dxhome.R.layout.drawer_main, contentLayout);
            LogUtil.log("setupDrawer OK");
            drawerView = (DrawerView) contentLayout.findViewById(com.daldato.dxhome.R.id.launcher_drawer);
            drawerView.setLauncher(this);
            // The drawer starts closed: hidden until its first slide opens it.
            ((DrawerMainView) drawerView).setVisibility(View.GONE);
            ((DrawerMainView) drawerView).setWillNotDraw(false);
            ((DrawerMainView) drawerView).setFocusable(false);
            ((DrawerMainView) drawerView).setLauncherDragController((DragDropController) dragController);
            // The registration order (drawer, drag controller, folder panel) is the order
            // onKeyDown offers keys to these handlers. Repeated calls do nothing once the drawer
            // exists.
            addKeyHandler((KeyEventHandler) drawerView);
            addKeyHandler(dragController);
            addKeyHandler(folderPanel);
        }
    }

    @Override
    public DeleteZone createDeleteZone() {
        View.inflate(this, com.daldato.dxhome.R.layout.launcher_delete_zone, contentLayout);
        return (DeleteZone) contentLayout.findViewById(com.daldato.dxhome.R.id.launcher_delete_zone);

    }

    @Override
    public void setupNavigationView() {
        if (pluginController == null) {
            try {
                LauncherPrefs.getInstance().getSavedVersionCode();
                pluginController = (NavigationView) getLayoutInflater().inflate(com.daldato.dxhome.R.layout.launcher_navigation_new, null);
                // The navigation view is attached and started only when content could be created.
                // The indicator count below is set in either case.
                View navigationImpl = NavigationView.createNavigationView(this);
                NavigationHelperBridge.handleInflateView(this);

                if (navigationImpl != null) {
                    pluginController.addView(navigationImpl);
                    pluginController.pluginView = navigationImpl;
                    pluginController.setActivity((Activity) this);
                    pluginController.pushCuid();
                    pluginController.setPlatformFlag(PlatformChecks.check(this));

                    // The view is added to the root layout before onAttached and start are called.
                    getRootLayout().addView(pluginController);

                    pluginController.initSohuFragmentView();
                    pluginController.scheduleUpgradeCheck();
                    ThreadUtil.execute(new NavigationHotWordTask(pluginController));
                }
                navigationChildCount = NavigationHelperBridge.getOpenPageCount(this);
                // The indicator count is the navigation child count, and the current position is
                // the last child, e.g. position 1 of 2.
                getScreenIndicator().setCount(navigationChildCount);
                getScreenIndicator().setCurrent(navigationChildCount - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View createMenuView() {
        return View.inflate(this, com.daldato.dxhome.R.layout.launcher_menu_view, null);
    }

    public void setupFolder() {
        if (openFolder == null) {
            View.inflate(this, com.daldato.dxhome.R.layout.launcher_folder_open_fullscreen_style, contentLayout);
            openFolder = new FolderOpenController(this);
            openFolder.setDragController((DragDropController) dragController);
            ((DragDropController) dragController).addDropTarget(openFolder);
            // The folder needs the drawer, so the drawer is created first if it is not there yet.
            setupDrawer();
            ((DrawerMainView) drawerView).setFolderController(openFolder);
            ((DragDropController) dragController).setFolderController(openFolder);
            openFolder.getContentView().setDropTarget((DrawerMainView) drawerView);
            openFolder.getContentView().setItemActionListener((DrawerMainView) drawerView);
            addKeyHandler(openFolder);
        }
    }

    /** Hands the home screen's events (its navigation screen hidden) to their listeners. */
    public final LauncherEventDispatcher eventDispatcher = new LauncherEventDispatcher();

    /** True while an item flies from the edit panel to its cell. */
    private boolean editAnimating;

    public boolean isEditAnimating() {
        return editAnimating;
    }

    public void setEditAnimating(boolean editAnimating) {
        this.editAnimating = editAnimating;
    }

    /** Lays the workspace's screens out again after the delay, in ms. */
    public void delayRefreshWorkspace(int delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                workspace.refreshLayout();
            }
        }, delay);
    }

    public void setupEditView() {
        if (editView == null) {
            View.inflate(this, com.daldato.dxhome.R.layout.launcher_edit_view, contentLayout);
            editView = (LauncherEditView) contentLayout.findViewById(com.daldato.dxhome.R.id.launcher_editor);
            editView.setLauncher(this);
            editView.setDockbar(dockbar);
            editView.setLineLightBar(lineLightBar);
        }
    }

    //关闭所有面板并解除工作区锁定
    void closePanels() {
        try {
            getWindow().closeAllPanels();
            setWorkspaceLocked(false);
        } catch (Exception e) {
            e.printStackTrace();
            setWorkspaceLocked(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A null intent is ignored before super.onNewIntent is called.
        if (intent == null) return;
        super.onNewIntent(intent);
        //判断intent 是否为退出命令
        final String extraExit = intent.getStringExtra("exit");
        if (!StringUtil.isEmpty((CharSequence) extraExit)) {
            //退出桌面进程
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            finish();
            // Any non-empty "exit" extra clears all notifications, finishes the activity and kills
            // this process.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            handleNotificationIntent(intent);
            IntentEntryHandler.handle(this, intent);

            //home 键启动
            if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                closePanels();

                // True when FLAG_ACTIVITY_BROUGHT_TO_FRONT is not set on the intent. The
                // search-exit and default-screen branches below run only when it is true and the
                // drawer is closed.
                boolean notPendingAddWidget = (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
                boolean isDrawerMainViewShowing = isDrawerOpen();
                if (pluginController != null && searchBar.isShowing()
                        && notPendingAddWidget && !isDrawerMainViewShowing) {
                    pluginController.exitSearch();
                    dockbar.reset();
                } else if (workspace != null && !workspace.isDefaultScreenShowing()
                        && notPendingAddWidget && !isDrawerMainViewShowing) {
                    // Inside this branch notPendingAddWidget is true and the drawer is closed, so
                    // the argument reduces to true and the move is always animated here.
                    workspace.moveToDefaultScreen(!(!notPendingAddWidget || isDrawerMainViewShowing));
                }
                if (openFolder != null && openFolder.isOpen()) {
                    openFolder.close(false);
                }
                closeTopMenu();
                // The drawer close is animated only when the flag is clear and the drawer was
                // showing. In every other case it closes without animation.
                closeDrawer((notPendingAddWidget && isDrawerMainViewShowing));

                View decorView = getWindow().peekDecorView();
                if (decorView != null && decorView.getWindowToken() != null) {
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
            }
        }
    }

    private void handleNotificationIntent(Intent intent) {
        //判断intent 是否为从通知栏打开
        boolean fromNotification = intent.getBooleanExtra("from_notification", false);
        if (fromNotification) {
            if (searchBar != null && searchBar.isShowing()) {
                searchBar.hide();
            }
            if (topMenu != null) {
                topMenu.hide();
            }
            if (openFolder != null && openFolder.isOpen()) {
                openFolder.close(false);
            }
            if (drawerView != null) {
                ((DrawerMainView) drawerView).hideMenu();
            }
            if (folderPanel != null && folderPanel.isShowing()) {
                folderPanel.close();
                workspace.setChildrenVisible(true);
            }
            if (workspace != null && workspace.isEditMode()) {
                if (LauncherPrefs.getInstance().hasEditAddScreen() && workspace.getCurrentScreen() == workspace.getChildCount() - 1) {
                    workspace.snapToScreen(workspace.getChildCount() - 2, 0, false, true, false);
                    workspace.post(new NotificationExitEditModeTask(this));
                } else {
                    workspace.exitEditMode();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        try {
            // A NullPointerException while stopping the widget host is logged and does not stop
            // the rest of destruction.
            getAppWidgetHost().stopListening();
        } catch (NullPointerException ex) {
            Log.w("Launcher", "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }

        TextKeyListener.getInstance().release();

        stateDumper.release();

        unregisterContentObservers();
        if (webAppAddReceiver != null) {
            webAppAddReceiver.unregister();
        }

        DrawerDataCache.getInstance().release();
        WifiPreloadManager.getInstance().release(this);
    }


    /**
     * 反注册内容观察者
     */
    private void unregisterContentObservers() {
        ContentResolver resolver = getContentResolver();
        resolver.unregisterContentObserver(widgetObserver);
        resolver.unregisterContentObserver(callLogObserver);
        resolver.unregisterContentObserver(mmsObserver);

        modelHelper.unregister();
        BroadcastRegistry.getInstance().unregisterAll();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A non-negative request code locks the workspace before launching. The lock is taken
        // before the null check on the intent.
        if (requestCode >= 0) setWorkspaceLocked(true);
        if (intent != null) {
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery,
                            Bundle appSearchData, boolean globalSearch) {

        closeDrawer(true);

        // Text typed on the launcher becomes the query and is then cleared from the buffer.
        if (initialQuery == null) {
            // Use any text typed in the launcher as the initial query
            initialQuery = getTypedText();
            clearTypedText();
        }
        if (appSearchData == null) {
            appSearchData = new Bundle();
            appSearchData.putString("search", "launcher-search");
        }
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchManager.startSearch(initialQuery, selectInitialQuery,
                getComponentName(), appSearchData, globalSearch);
    }

    @Override
    public boolean onSearchRequested() {
        startSearch(null, false, null, true);
        return true;
    }

    public void updateFolderTitle(long id, String title) {
        // This returns only when the title is empty and the id is -1 together. An empty title with
        // a real id is still applied.
        if (TextUtils.isEmpty(title) && id == -1) {
            return;
        }
        if (clickView != null && clickView instanceof FolderIconTextView) {
            FolderIconTextView folderView = (FolderIconTextView) clickView;
            FolderInfo folderInfo = (FolderInfo) folderView.getTag();
            // Only the last clicked folder icon is renamed, and only when its id matches.
            if (folderInfo != null && folderInfo.id == id) {
                folderInfo.title = title;
                LauncherModel.updateItem(this, folderInfo);
                folderView.setTitle(title);
                folderView.invalidate();
            }
        }
    }

    private void registerContentObservers() {
        callLogObserver = new MissedCallObserver(this);
        mmsObserver = new UnreadSmsObserver(this);
        ContentResolver resolver = getContentResolver();
        // All three observers use notifyForDescendants=true, so changes under each URI also
        // trigger them.
        resolver.registerContentObserver(LauncherProvider.getWidgetContentUri(), true, widgetObserver);
        resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
        resolver.registerContentObserver(Uri.parse("content://mms-sms/conversations/"), true, mmsObserver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Home key-down events are always consumed here.
                case KeyEvent.KEYCODE_HOME:
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    // The state dump runs only when the debug.launcher2.dumpstate system property
                    // is non-zero. Otherwise volume-down passes through.
                    if (SystemProperties.getInt("debug.launcher2.dumpstate", 0) != 0) {
                        dumpState();
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MENU: {
                    // The menu key is swallowed while a folder is open.
                    if (isFolderOpen()) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void closeFolder() {
        // getOpenFolder creates the folder controller if needed, so openFolder is not null on the
        // next line.
        if (getOpenFolder() != null) {
            if (!openFolder.isClosing()) {
                getOpenFolder().close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!isLoaded()) {
            Toast.makeText(this, com.baidu.dx.notify.R.string.common_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        if (QuickNtfBarController.isPendingRefresh()) {
            return;
        }

        NotificationBadgeHelper.onClick(v);
        BubbleManager.getInstance().onClick(v);

        // 记录当前点击图标，点击后其他模块可以直接使用此记录
        clickView = v;

        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
            Intent intent = shortcutInfo.intent;
            int launchStatus = shortcutInfo.itemType;

            // Items of these two types are launched through the broadcast command path and return
            // early. They skip usage recording, source bounds and recommend reporting.
            if (launchStatus == 2015 || launchStatus == 2026) {
                appHelper.registerCommand(new ShortcutBroadcastCommand(shortcutInfo));
                appHelper.dispatch(this, shortcutInfo, 1);
                AppClickRecorder.getInstance().onClick(v, shortcutInfo);
                return;
            }

            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            if (intent != null && intent.getComponent() != null) {
                AppUsageRecorder.record(getBaseContext(), intent.getComponent().getPackageName());
            }
            if (!ThemeIntentUtil.isThemeUri(intent.toUri(0))) {
                // The source bounds are the clicked view's on-screen rectangle. A view at (100,
                // 200) that is 80×90 gives Rect(100, 200, 180, 290). Theme URIs are launched
                // without bounds.
                intent.setSourceBounds(new Rect(pos[0], pos[1],
                        pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            }

            if (shortcutInfo.fromRecommend && !StringUtil.isEmpty((CharSequence) shortcutInfo.recommendId)) {
                StatisticsReporter.submitEventLabel(this,
                        15011503,
                        shortcutInfo.recommendId);
            }

            LaunchUtil.startActivity(v, this, intent);
        } else if (tag instanceof FolderInfo) {
            if (v instanceof FolderIconTextView) {
                FolderIconTextView folderView = (FolderIconTextView) v;
                folderView.setNewFlag(false);
            }

            onFolderClick((FolderInfo) tag, v);
        } else if (tag instanceof CustomItemInfo) {
            LauncherViewFactory.handleClick(this, (ItemInfo) tag, v);
        }
    }

    /**
     * 切换抽屉的开关状态
     */
    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer(true);
        } else {
            openDrawer(true);
        }
    }

    public void postDelayedAction(long duletime) {
        mainHandler.postDelayed(new PendingItemDropTask(this), duletime);
    }

    /**
     * 点击桌面上的桌面文件夹
     */
    void onFolderClick(FolderInfo folderInfo, View v) {
        setupFolder();

        // A folder already marked as opened is not opened again.
        if (!folderInfo.opened) {
            closeFolder();

            showFolder(folderInfo, v);
        }
    }

    /**
     * 从工作区删除被点击的当前view
     */
    public void removeClickedFolder() {
        if (clickView != null) {
            Object tag = clickView.getTag();
            if (tag instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) tag;
                // A container of -100 marks an item placed in a workspace cell layout, matching
                // addWidget. Any other container is treated as a dockbar item.
                if (folderInfo.container == -100L) {
                    workspace.getCellLayout(folderInfo.screen).removeView(clickView);
                } else {
                    dockbar.removeItemView(clickView);
                }
                // The folder's contents are deleted before the folder row itself.
                LauncherModel.deleteFolderContents(this, folderInfo);
                LauncherModel.deleteItemFromDatabase(this, folderInfo);
                FolderManager.getInstance().removeFolder(folderInfo.id, 1);
            }
        }
    }

    public void refreshClickedFolder() {
        if (clickView != null) {

            Object tag = clickView.getTag();
            if (tag instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) tag;
                // The locked flag mirrors the folder manager's lock state for this folder each
                // time it is refreshed.
                if (folderManager.isLocked(folderInfo.id, 1)) {
                    folderInfo.locked = true;
                } else {
                    folderInfo.locked = false;
                }

                clickView.invalidate();
            }
        }
    }

    /**
     * Opens the user folder described by the specified tag, relative to the specified View.
     *
     * @param folderInfo The FolderInfo describing the folder to open.
     */
    private void showFolder(FolderInfo folderInfo, View v) {
        if (v == null) {
            return;
        }

        // The parameter is already a FolderInfo, so this test fails only for null, and a null
        // folder returns here.
        if (!(folderInfo instanceof FolderInfo)) {
            return;
        }

        // A folder with a lock record opens the unlock dialog instead of the folder.
        if (folderManager.findFolderLock(folderInfo, 1) == null) {
            openFolder.bind(v, folderInfo);
            openFolder.open(1, 1);
        } else {
            FolderDialogHelper.showUnlockDialog(this, folderInfo, 2005, 1);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!isLoaded()) {
            Toast.makeText(this, com.baidu.dx.notify.R.string.common_loading, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (!ThemeDataManager.isDataReady(getBaseContext())) {
            return true;
        }

        clickView = v;
        // This is the only path that returns false and lets the long-press pass on: while a result
        // is awaited. All the other early exits consume it.
        if (isWaitingForResult()) return false;

        // 如果长按图标或文字，则转到保存的CellInfo来处理
        if (!(v instanceof CellLayout)) {
            // Icons and labels carry no CellHolder, so the parent cell layout's tag is used
            // instead.
            v = (View) v.getParent();
        }

        CellLayout.CellHolder cellInfo = (CellLayout.CellHolder) v.getTag();

        if (cellInfo == null) {
            return true;
        }

        if (workspace.allowLongClick()) {
            // Long-pressing an empty cell toggles edit mode, and long-pressing an occupied cell
            // starts dragging it.
            if (cellInfo.cell == null) {
                if (!workspace.isEditMode()) {                 //进入编辑界面
                    workspace.setChildrenVisible(false);
                    workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                    ((Workspace) workspace).enterEditMode();
                    if (dragController != null) {
                        dragController.onEnterEditMode();
                    }
                } else {                           //关闭编辑界面
                    workspace.closeEditPanel();
                }
            } else {
                BubbleManager.getInstance().onLongClick(cellInfo.cell);
                workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);

                workspace.startDrag(cellInfo);
                return true;
            }
        }
        return true;
    }

    /**
     * 获取工作区
     *
     * @return
     */
    public Workspace getWorkspace() {
        return (Workspace) workspace;
    }

    public void onDrawerAnimationEnd(float progress) {
        // These are exact float comparisons, so only progress values of exactly 1.0 or 0.0 fire
        // the callbacks. Intermediate values do nothing.
        if (progress == 1.0f) {
            onDrawerShown();
        }
        if (progress == 0.0f) {
            onDrawerHidden();
            animateSearchBarIn();
        }
    }

    public void openDrawer(boolean animated) {
        // Any search bar fade-in still running from the last drawer close is cleared before the
        // drawer opens.
        clearSearchBarAnimation();
        setupDrawer();  // 如果抽屉已初始化，直接返回，否则延迟初始化
        if (drawerView != null) {  // 如果抽屉已开启就不执行开启
            if (!drawerView.isOpen()) {
                prepareDrawerSort();
                animateDrawerTo(1.0f, animated);
                onDrawerShown();
                ((View) drawerView).setFocusable(true);
                ((View) drawerView).requestFocus();
                if (getEditStatusView() != null) {
                    getEditStatusView().setVisibility(View.GONE);
                }
                ((MagicDockbar) dockbar).setIndicatorVisible(false);
            }
        }
    }

    /**
     * Slides the drawer to progress (1 open, 0 closed) over 250 ms, or at once; at the end the
     * launcher is told through onDrawerAnimationEnd.
     */
    private void animateDrawerTo(final float progress, boolean animated) {
        final boolean opening = progress > 0f;
        if (!animated) {
            drawerView.setSlideProgress(progress, opening);
            onDrawerAnimationEnd(progress);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(opening ? 0f : 1f, progress);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawerView.setSlideProgress((Float) animation.getAnimatedValue(), opening);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onDrawerAnimationEnd(progress);
            }
        });
        animator.start();
    }

    private void prepareDrawerSort() {
        if (isReady) {
            // The drawer keeps its own sort (its sort menu stores the choice); it applies here.
            applyDrawerSort();
        }
    }

    public void closeDrawer(boolean animated) {
        if (drawerView != null) {
            if (drawerView.isOpen()) {
                // Before the drawer animates closed, its tip is hidden, the drawer's selection mode
                // is left and a pending search result is dropped.
                if (dragController.getDrawerTip() != null && dragController.getDrawerTip().isShowing()) {
                    dragController.getDrawerTip().hide();
                }
                ((DrawerMainView) drawerView).getSlidingView().endSelectMode(true);
                ((DrawerMainView) drawerView).getSlidingView().setPendingSearchResult(null);

                animateDrawerTo(0f, animated);
                ((View) drawerView).setFocusable(false);
                // Focus goes back to the current workspace screen so that key navigation does not
                // stay on the hidden drawer.
                if (workspace != null && workspace.getChildAt(workspace.getCurrentScreen()) != null) {
                    workspace.getChildAt(workspace.getCurrentScreen()).requestFocus();  // 使当前工作区获得焦点
                    workspace.refreshFocus();
                }

                trackScreenEvent("CLOSE_DRAWER");
            }
        }
    }

    /**
     * 编辑状态，展开应用列表进行选择Widget和快捷方式
     */
    public void chooseAppsForEdit() {
        final CellLayout cellLayout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        Intent i = new Intent(this, AppChooseDialogActivity.class);
        // The chooser is limited to the number of vacant cells on the current screen. Request code
        // 101 also locks the workspace through startActivityForResult.
        i.putExtra("limit", cellLayout.getVacantCellCount());
        startActivityForResult(i, 101);
        if (editView != null) {
            editView.postEnableTouch(true, 1000);
        }
    }

    public void dumpState() {
        Log.d("Launcher", "BEGIN launcher2 dump state for launcher " + this);
        Log.d("Launcher", "mSavedState=" + getSavedState());
        Log.d("Launcher", "mRestoring=" + isRestoring());
        Log.d("Launcher", "mWaitingForResult=" + isWaitingForResult());
        stateDumper.dump();
        Log.d("Launcher", "END launcher2 dump state");
    }

    public void resetToWorkspace(int id) {
        if (searchBar.isShowing()) {
            searchBar.hide();
        }
        workspace.setChildrenVisible(false);
        closeDrawer(true);
    }

    public void openDrawerFromEdit() {
        ((Workspace) workspace).finishEditing(true, true);
        workspace.setChildrenVisible(true);
        openDrawer(true);
    }

    public FolderIconTextView addFolder(CellLayout cellLayout, long container, int screen, int cellX, int cellY, String title) {
        return addFolderAt(cellLayout, container, screen, new int[]{cellX, cellY}, title);
    }

    public FolderIconTextView addFolderAt(CellLayout cellLayout, long container, int screen, int[] pos, String title) {
        FolderInfo folderInfo = new FolderInfo();
        // An empty or null title falls back to the default folder name.
        folderInfo.title = StringUtil.isEmpty((CharSequence) title) ? getText(com.daldato.dxhome.R.string.folder_name)
                : title;
        folderInfo.container = container;
        folderInfo.screen = screen;
        folderInfo.cellX = pos[0];
        folderInfo.cellY = pos[1];
        int[] rs = CellFinder.getSpan(1, 1, null);
        folderInfo.spanX = rs[0];
        folderInfo.spanY = rs[1];
        // The folder is stored in the model before its icon is created and placed, so the icon is
        // built from an item that is already stored.
        LauncherModel.addItemToDatabase(this, folderInfo, false);
        FolderIconTextView icon = (FolderIconTextView) createGroupView(cellLayout, folderInfo);
        workspace.addInScreen(icon, screen, folderInfo.cellX, folderInfo.cellY, folderInfo.spanX,
                folderInfo.spanY);
        return icon;
    }

    public View addWidget(WidgetInfo launcher_info, View view,
                          int screen) {
        // Spans are normalised by CellFinder and written back before the widget is placed, so the
        // stored spans match the placed view.
        int[] cellXY = CellFinder.getSpan(launcher_info.spanX, launcher_info.spanY, launcher_info);
        launcher_info.spanX = cellXY[0];
        launcher_info.spanY = cellXY[1];

        try {
            launcher_info.container = -100L;
            launcher_info.screen = screen;
            workspace.addInScreen(view, screen, launcher_info.cellX, launcher_info.cellY, launcher_info.spanX,
                    launcher_info.spanY);
            LauncherModel.addItemToDatabase(this, launcher_info, false);
            bindWidget(launcher_info, view);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, com.daldato.dxhome.R.string.widget_error_add_failed, Toast.LENGTH_SHORT).show();
            LauncherPositiveClickListener restartClick = new LauncherPositiveClickListener(this);
            DialogDismissListener notifyClick = new DialogDismissListener(this);
            DialogHelper.createCommonDialog(this, -1,
                    getString(com.baidu.dx.notify.R.string.common_tip),
                    getString(com.daldato.dxhome.R.string.widget_error_add_failed),
                    getString(com.baidu.dx.notify.R.string.common_button_restart_now),
                    getString(com.baidu.dx.notify.R.string.common_button_i_know),
                    restartClick,
                    notifyClick).show();

            // On any failure the caller receives null rather than the view. The user sees a toast
            // and a dialog offering a restart.
            view = null;
        }

        return view;
    }

    public DrawerView getDrawerView() {
        return this.drawerView;
    }

    /** The drawer slid to offset (0 closed, 1 open): the screens and the dock fade out under it. */
    public void setDrawerOffset(float offset) {
        float alpha = 1f - Math.max(0f, Math.min(1f, offset));
        if (workspace != null) {
            workspace.setAlpha(alpha);
        }
        if (bottomContainer != null) {
            bottomContainer.setAlpha(alpha);
        }
    }

    /** The drawer shows the wallpaper instead of its own background when the settings say so. */
    public boolean isDrawerBackgroundDisabled() {
        return LauncherSettings.getInstance().isDrawerTransparent();
    }

    public NavigationView getOrCreateNavigationView() {
        setupNavigationView();
        return pluginController;
    }

    public NavigationView getNavigationView() {
        return pluginController;
    }

    public FolderOpenController getOpenFolder() {
        setupFolder();
        return openFolder;
    }


    private void registerSettingListeners() {
        LauncherSettings.getInstance().registerCallback("settings_screen_countxy", this);
        LauncherSettings.getInstance().registerCallback("screen_count_x", this);
        LauncherSettings.getInstance().registerCallback("screen_count_y", this);
        LauncherSettings.getInstance().registerCallback("settings_screen_effects", this);
        LauncherSettings.getInstance().registerCallback("settings_drawer_countxy", this);
        LauncherSettings.getInstance().registerCallback("settings_personal_folder_style", this);
        LauncherSettings.getInstance().registerCallback("settings_drawer_tab", this);
        LauncherSettings.getInstance().registerCallback("settings_drawer_rolling_cycle", this);
        LauncherSettings.getInstance().registerCallback("settings_drawer_tabs_lock", this);
        LauncherSettings.getInstance().registerCallback("settings_screen_navigation_view", this);
        LauncherSettings.getInstance().registerCallback("settings_personal_status_bar_switch", this);
        LauncherSettings.getInstance().registerCallback("settings_drawer_bg_transparent", this);
        LauncherSettings.getInstance().registerCallback("settings_dockbar_text_show", this);
        LauncherSettings.getInstance().registerCallback("settings_dockbar_text_show_follow_theme", this);
        LauncherSettings.getInstance().registerCallback("settings_drawer_bg", this); //抽屉背景
    }

    @Override
    public void onSettingChanged(SharedPreferences preference, String key) {
        if ("settings_screen_countxy".equals(key)
                || "screen_count_x".equals(key)
                || "screen_count_y".equals(key)) {
            // Changing the screen grid refreshes the workspace and reloads the carousel.
            refreshWorkspace(true);
            CarouselManager.getInstance().reload(this);
        } else if ("settings_drawer_countxy".equals(key)) {
            if (drawerView != null) {
                ((DrawerMainView) drawerView).setGridSize(((DrawerMainView) drawerView).readGridSize());
                ((DrawerMainView) drawerView).applyGridSize();
            }
        } else if ("settings_personal_folder_style".equals(key)) {
            // A folder style change creates the folder controller first if needed, so refreshStyle
            // always has a target.
            setupFolder();
            openFolder.refreshStyle();
        } else if ("settings_drawer_tab".equals(key)) {

        } else if ("settings_drawer_rolling_cycle".equals(key)) {
            if (drawerView != null) {
                boolean close = LauncherSettings.getInstance().isDrawerRollingCycle();
                ((DrawerMainView) drawerView).getSlidingView().setEndlessScrolling(close);
            }
        } else if ("settings_drawer_tabs_lock".equals(key)) {
            if (drawerView != null) {
                boolean fixed = LauncherSettings.getInstance().isDrawerTabsLocked();
                ((DrawerMainView) drawerView).setSlidingEnabled(!fixed);
            }

        } else if ("settings_screen_navigation_view".equals(key)) {
            searchBar.refresh();
            getNavigationView().refreshSiteDetail();
            lineLightBar.reloadSettings();

            // This flips on every change instead of being set to true. Two changes before the next
            // onResume cancel out and skip the refresh there, while three leave it set.
            needsSettingsRefresh = !needsSettingsRefresh ? true : false;
        } else if ("settings_personal_status_bar_switch".equals(key)) {
            DockItems.refreshFullscreenLayout(this, LauncherSettings.getInstance());
        } else if ("settings_drawer_bg_transparent".equals(key)) { //抽屉
            if (drawerView != null) {
                DrawerMainView view = (DrawerMainView) drawerView;
                if (!LauncherSettings.getInstance().isDrawerTransparent()) {
                    view.setBackgroundDrawable(ThemeResources.getInstance().getDrawable("drawer"));
                } else {
                    view.setBackgroundDrawable(null);
                }
            }
        } else if ("settings_dockbar_text_show".equals(key) || "settings_dockbar_text_show_follow_theme".equals(key)) {
            dockbarTextChanged = true;
        } else if ("settings_drawer_bg".equals(key)) {//抽屉背景
            if (drawerView != null) {
                ((DrawerMainView) drawerView).applyBackgroundFromSettings();
            }
        } else if ("settings_screen_effects".equals(key)) {
            EffectManager.apply(LauncherSettings.getInstance().getScreenEffect());
        }
    }

    public TopMenu getTopMenu() {
        if (topMenu != null) {
            return topMenu;
        }
        topMenu = new TopMenu(this);
        return topMenu;
    }

    public StaticReadMeView getReadMeView() {
        if (readMeView != null) {
            return readMeView;
        }
        readMeView = (StaticReadMeView) View.inflate(this, com.daldato.dxhome.R.layout.launcher_static_readme, null);

        contentLayout.addView(readMeView);
        StaticReadMeView view = readMeView;
        view.setLauncher(this);
        addOverlayView(view);

        return readMeView;
    }

    public void removeReadMeView(StaticReadMeView view) {
        // Views that are neither readme view are ignored and left in place.
        if (view == readMeView) {
            readMeView = null;
        } else if (view == secondaryReadMeView) {
            secondaryReadMeView = null;
        } else {
            return;
        }
        contentLayout.removeView(view);
        removeOverlayView(view);
    }

    public void trackScreenEvent(final String tag) {
        if (StringUtil.isEmpty((CharSequence) tag)) {
        }
    }

    /**
     * 切换当前主题
     */
    @Override
    public void onThemeChanged() {
        if (dockbar == null || bottomContainer == null || workspace == null) {
            return;
        }
        boolean showIndicator = ThemeDataManager.isDockIndicatorShown();
        ViewGroup.LayoutParams dockLP = dockbar.getLayoutParams();
        // The layout is only adjusted when the indicator visibility actually changes, so a
        // repeated theme change does not add the offset twice.
        if (showIndicator != dockbar.isIndicatorShown()) {
            dockbar.setIndicatorShown(showIndicator);
            int offset = 0;
            if (showIndicator) {
                offset = DockbarMetrics.getIndicatorHeight(this);

            } else {
                offset = -DockbarMetrics.getIndicatorHeight(this);
            }
            // The dock, the bottom container and the workspace padding all shift by the same
            // offset. With an indicator height of 20, showing the indicator adds 20 to each
            // height, and the dock's indicator offset becomes the default padding minus 20. Hiding
            // it reverses both.
            dockLP.height += offset;
            dockbar.setIndicatorOffset(DockbarMetrics.getDefaultPadding() - offset);
            dockbar.requestLayout();

            ViewGroup.LayoutParams bottomLP = bottomContainer.getLayoutParams();
            bottomLP.height += offset;
            bottomContainer.requestLayout();

            workspace.setPadding(workspace.getPaddingLeft(), workspace.getPaddingTop(),
                    workspace.getPaddingRight(), CellFinder.getBottomPadding() + offset);
            workspace.requestLayout();
            if (isWorkspaceReady()) {
                ((Workspace) workspace).offsetChildren(offset);
            }

            // Calendar widgets are re-laid out on every screen after the workspace height changes.
            for (int i = 0; i < workspace.getChildCount(); i++) {
                CellLayout cellLayout = (CellLayout) workspace.getChildAt(i);
                if (cellLayout != null) {
                    for (int j = 0; j < cellLayout.getChildCount(); j++) {
                        View v = cellLayout.getChildAt(j);
                        if (v instanceof CalendarWidget) {
                            ((CalendarWidget) v).relayout();
                        }
                    }
                }
            }
        }
    }

    public void setWallpaperFilter(String pkg) {
        // A null package removes the filter view and drops the reference. A non-null one reuses
        // the existing view or creates it.
        if (pkg == null) {
            if (wallpaperFilterView != null) {
                contentLayout.removeView(wallpaperFilterView);
                wallpaperFilterView.setFilter(pkg);
                wallpaperFilterView = null;
            }
        } else {
            if (wallpaperFilterView != null) {
                wallpaperFilterView.setFilter(pkg);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                wallpaperFilterView = new WallpaperFilterView(getBaseContext());
                wallpaperFilterView.setFilter(pkg);
                // The filter view is inserted at index 0 so that it sits beneath all other content
                // views.
                contentLayout.addView(wallpaperFilterView, 0, params);
            }
        }
    }


    /**
     * 让搜索条和底部容器动画出现
     */
    private void animateSearchBarIn() {
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(500);

        // The same animation instance is started on both the search bar and the bottom container.
        searchBar.startAnimation(animation);
        if (bottomContainer != null) {
            bottomContainer.startAnimation(animation);
        }
    }


    private void clearSearchBarAnimation() {
        if (searchBar.getAnimation() != null) {
            searchBar.clearAnimation();
        }
        if (bottomContainer != null && bottomContainer.getAnimation() != null) {
            bottomContainer.clearAnimation();
        }
    }

    public View getClickView() {
        return this.clickView;
    }

    public void setClickView(View v) {
        this.clickView = v;
    }

    @Override
    public boolean isDrawerOpen() {
        if (drawerView != null) {
            return drawerView.isOpen();
        } else {
            return false;
        }
    }

    @Override
    public void focusSearchInput(ViewGroup mLauncherContentView) {
        if (!LauncherFlags.isSearchFocusDisabled()) {
            // Only the first child of the given layout is searched for the input field.
            if (mLauncherContentView.getChildCount() > 0) {
                View input = mLauncherContentView.getChildAt(0).findViewById(com.daldato.dxhome.R.id.txtSearchInput);
                if (null != input) {
                    input.requestFocus();
                    KeyboardUtil.showKeyboard(input); //显示键盘
                }
            }
        }
    }

    private boolean pageCounter = false; // 由返回键进入搜索页
    public int navigationIndex = 0;

    @Override
    public void onEnterSearchScreen() {
        trackScreenEvent("IN_SEARCH_SCREEN");
        if (pluginController != null) {
            // The report label tells a back-key entry apart from other entries. The flag is
            // cleared so that it counts for a single entry only.
            if (pageCounter) {
                pageCounter = false;
                StatisticsReporter.submitEventLabel(this, 59011817, "fh");
            } else {
                StatisticsReporter.submitEventLabel(Launcher.this, 59011817, "hd");
            }

            if (topMenuView != null) {
                topMenuView.hide();
            }
        }
    }

    @Override
    public void onExitSearchScreen() {
        trackScreenEvent("OUT_SEARCH_SCREEN");

        if (pluginController != null) {
            pluginController.notifyPluginLeaving();
            com.b.a.a.a_2.b(this, 44010001);
        }
    }

    @Override
    public void closeTopMenu() {
        getTopMenu().hide();
    }

    @Override
    public boolean isFolderOpen() {
        return openFolder != null && openFolder.isOpen();
    }

    private com.nd.hilauncherdev.drawer.view.DrawerAssistant drawerAssistant;

    /** The drawer's view of the folder opened over it. */
    public com.nd.hilauncherdev.drawer.view.DrawerAssistant getDrawerAssistant() {
        if (drawerAssistant == null) {
            drawerAssistant = new com.nd.hilauncherdev.drawer.view.DrawerAssistant(this);
        }
        return drawerAssistant;
    }

    public boolean isDrawerAssistantShown() {
        return drawerAssistant != null && drawerAssistant.isShown();
    }

    private WorkspacePreview workspacePreview;
    private final InstallState installState = new InstallState();

    /** The home screens' overview (edit mode with the icons hidden). */
    public WorkspacePreview getWorkspacePreview() {
        if (workspacePreview == null) {
            workspacePreview = new WorkspacePreview(this);
        }
        return workspacePreview;
    }

    /** A downloaded apk waiting to be offered for install when the launcher comes back to the front. */
    public InstallState getInstallState() {
        return installState;
    }

    /** Whether the drawer shows the home screens' preview strip while an app is dragged in it: there are screens to drop on. */
    public boolean isWorkspacePreviewEnabled() {
        return workspace != null && workspace.getChildCount() > 0;
    }

    @Override
    public BaseDeleteZoneTextView getDeleteView() {
        return (DeleteZoneTextView) findViewById(com.daldato.dxhome.R.id.im_delete);
    }

    @Override
    public BaseDeleteZoneTextView getUninstallView() {
        return (DeleteZoneTextView) findViewById(com.daldato.dxhome.R.id.im_uninstallIm);
    }

    @Override
    public BaseDragController createDragController() {
        return new DragDropController(this);
    }

    @Override
    public void bindAllApps(List appList) {
        setupDrawer();  // 初始化抽屉窗口
        drawerView.setAppList(appList); // 设置抽屉数据
        ((MagicDockbar) dockbar).refreshApps();
    }

    @Override
    public void bindSortedApps(List appList, String sortType) {
        setupDrawer();
        drawerView.setAppList(appList);
        ((MagicDockbar) dockbar).refreshApps();
    }

    @Override
    public void bindAppsAdded(List appList, String category) {
        setupDrawer();
        drawerView.addNewItems(appList);
    }

    @Override
    public void bindSortType(String directoryName) {
        setupDrawer();
        ((MagicDockbar) dockbar).setIndicatorVisible(true);
    }

    @Override
    public View createItemView(ItemInfo info) {
        return LauncherViewFactory.createView(this, info);
    }

    /** A panda widget shows its preview until the app that provides it makes the real widget. */
    @Override
    public View createSpecialView(SpecialItemInfo info) {
        if (!(info instanceof PandaWidgetInfo)) {
            return super.createSpecialView(info);
        }
        PandaWidgetPreviewImageView preview = new PandaWidgetPreviewImageView(this);
        preview.setLauncher(this);
        preview.setTag(info);
        int picture = ((PandaWidgetInfo) info).previewResId != 0 ? ((PandaWidgetInfo) info).previewResId
                : getResources().getIdentifier(info.layoutName + "_preview", "drawable", getPackageName());
        preview.setImageResource(picture != 0 ? picture : com.daldato.dxhome.R.drawable.edit_mode_add_panda_widget);
        preview.setOnLongClickListener(this);
        return preview;
    }

    /** The real view of a panda widget took its preview's place: it is the item's view now. */
    public void bindPandaWidget(PandaWidgetInfo info, View view) {
        view.setTag(info);
        view.setOnLongClickListener(this);
        LauncherModel.updateItem(this, info);
    }

    public void showBottomContainer() {
        if (canToggleBottom()) {
            this.bottomContainer.show();
        }
    }

    public void hideBottomContainer() {
        if (canToggleBottom()) {
            this.bottomContainer.hide();
        }
    }

    /**
     * This always returns true, so show and hide always reach the bottom container.
     */
    private boolean canToggleBottom() {
        return true;
    }

    public void setNavigationViewChildCount(int navigationChildCount) {
        this.navigationChildCount = navigationChildCount;
        getScreenIndicator().setCount(navigationChildCount);
    }

    public void setNavigationViewChildIndex(int pos) {
        getScreenIndicator().setCurrent(pos);
    }

    @Override
    public void restoreScreenIndicator() {
        super.restoreScreenIndicator();
        if (pluginController != null && !searchBar.isShowing()) {
            Workspace workspace = getWorkspace();
            // On the last of several workspace screens the indicator points at index 0. Everywhere
            // else it points at the last navigation child, e.g. index 1 when there are 2.
            if (workspace.getChildCount() > 1 && workspace.getCurrentScreen() == workspace.getChildCount() - 1) {
                getScreenIndicator().setCurrent(0);
                pluginController.setCurrentIndex(0);
            } else {
                getScreenIndicator().setCurrent((navigationChildCount - 1));
                pluginController.setCurrentIndex((navigationChildCount - 1));
            }
        }

        if (pluginController != null && searchBar.isShowing())
            pluginController.notifyShown();

    }

    /**
     * 抽屉显示后隐藏顶部下拉菜单
     */
    @Override
    public void onDrawerShown() {
        super.onDrawerShown();
        // This goes through LauncherState.getLauncher() rather than this, and does nothing when no
        // launcher is registered there.
        if (LauncherState.getLauncher() != null && LauncherState.getLauncher().topMenuView != null)
            LauncherState.getLauncher().topMenuView.hide();
    }

    /**
     * 抽屉隐藏后显示顶部下拉菜单
     */
    @Override
    public void onDrawerHidden() {
        super.onDrawerHidden();
        if (LauncherState.getLauncher() != null && LauncherState.getLauncher().topMenuView != null)
            LauncherState.getLauncher().topMenuView.show2();
    }

    // 小部件数据变化时重新开始监听
    private class WidgetChangeObserver extends ContentObserver {
        public WidgetChangeObserver() {
            // The handler is created when the activity is constructed, so onChange is delivered on
            // that thread's looper.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any change under the widget URI restarts widget host listening.
            Launcher.this.getAppWidgetHost().startListening();
        }
    }
}
