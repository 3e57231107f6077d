/*
 * Shows the detail screen for one shop widget. It reads the name, package, size, description,
 * version, preview list and types from the launching intent, fills the text views, builds one
 * indicator dot per preview, sets a preview gallery adapter and starts a thread that loads shop
 * data. Every button shares one click listener that leads to the download, pause and switch
 * actions. Those actions look in the download directory for an existing apk or jar before starting
 * a new download task. The three broadcast receivers registered at the end of onCreate are
 * unregistered and cleared in onDestroy.
 */
package com.nd.hilauncherdev.widget.shop.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.theme.shop.ShopStorageChecker;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.kitset.analytics.ActivityStatsReporter;
import com.nd.hilauncherdev.kitset.util.ApkUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.widget.shop.model.WidgetNameResolver;
import com.nd.hilauncherdev.widget.shop.model.WidgetShopManager;
import com.nd.hilauncherdev.widget.shop.model.WidgetType;

import java.io.File;
import java.util.ArrayList;

/**
 * 小工具商店详情
 */
public class WidgetInfoActivity extends HiActivity {
    /**
     * Identifies the widget; it is also the download task key and the base name of the
     * "<packageName>.apk" and ".jar" files in the download directory.
     */
    String packageName;
    String name;
    private String description;
    private String appSize;
    /**
     * Version code from the intent, 0 when absent; checkUpdate compares it with the version of the
     * downloaded apk.
     */
    private int version;
    /**
     * Preview links from the intent; createIndicators calls size() on this list, so initData needs
     * the extra to be present.
     */
    ArrayList previews;
    // appType
    private int type;
    /**
     * Defaults to true when the intent lacks the extra.
     */
    boolean needInstall;
    // 小工具类型
    int widgetType = -1;
    /**
     * Derived from widgetType in initData through WidgetType.fromValue.
     */
    WidgetType widgetTypeEnum = WidgetType.UNKNOWN_TYPE;
    ArrayList previewList = new ArrayList();
    PreviewAdapter previewAdapter;
    Gallery previewGallery;
    Button updateButton;

    /**
     * One dot per preview; only index 0 starts with the focused drawable.
     */
    ImageView[] indicatorDots;

    // 下载管理器
    DownloadTaskManager downloadManager;

    /**
     * Application context, used for stats reporting.
     */
    Context appContext;

    /**
     * Each receiver is non-null only while it is registered; onDestroy unregisters it and then
     * nulls it.
     */
    private ActivityDownloadReceiver downloadReceiver;
    private PackageChangeReceiver packageReceiver;
    private WidgetRefreshReceiver refreshReceiver;

    // 控件
    RelativeLayout rootLayout;
    private TextView nameView, sizeView, descriptionView;
    ViewGroup installingPanel, pausePanel, downloadPanel, donePanel;
    private ViewGroup indicatorLayout;
    WidgetInfoPercentView percentView;
    private Button firstButton, secondButton, thirdButton, fifthButton;
    Button fourthButton;

    Handler previewHandler = new PreviewHandler(this);
    Handler stateHandler = new UpdateStateHandler(this);

    // 事件监听器
    View.OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * Order matters: initViews must fill the view fields before initData writes into them, and the
     * receivers are registered last, once views and data exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 上下文
        this.appContext = this.getApplicationContext();

        // The layout has to be set before any findViewById call in initViews.
        setContentView(R.layout.hilauncher_widgetshop_info);

        // 初始化视图
        initViews();

        // 初始化视图数据
        initData();

        // 广播监听注册
        registerReceivers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityStatsReporter.reportActivityStart(appContext);
    }

    @Override
    protected void onDestroy() {
        // The null checks let each receiver be unregistered only if it was registered.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }

        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Looks up every view once and wires the shared click listener; all later methods use
        // these fields.
        rootLayout = (RelativeLayout) findViewById(R.id.widget_shop_info_main);

        // 返回按钮
        View widgetInfoBackBtn = findViewById(R.id.widget_shop_info_back);
        widgetInfoBackBtn.setOnClickListener(clickListener);

        // 描述
        descriptionView = (TextView) findViewById(R.id.widget_shop_info_desc);

        // 大小
        sizeView = (TextView) findViewById(R.id.widget_shop_info_size);

        // 百分比控件
        percentView = (WidgetInfoPercentView) findViewById(R.id.widget_shop_info_percent);

        // 四种状态面板（正在安装、暂停下载、正在下载、安装完成）
        downloadPanel = (ViewGroup) this.findViewById(R.id.widget_shop_info_download_panel);
        // These are the four panels that showPanel switches between.
        installingPanel = (ViewGroup) this.findViewById(R.id.widget_shop_info_installing_panel);
        pausePanel = (ViewGroup) this.findViewById(R.id.widget_shop_info_pause_panel);
        donePanel = (ViewGroup) this.findViewById(R.id.widget_shop_info_installed_panel);
        installingPanel = (ViewGroup) findViewById(R.id.widget_shop_info_installing_panel);

        // 名称显示
        nameView = (TextView) findViewById(R.id.widget_shop_info_title);

        // 小圆点显示栏
        indicatorLayout = (ViewGroup) findViewById(R.id.widget_shop_info_indicator);

        // 六个按钮
        firstButton = (Button) findViewById(R.id.widget_shop_info_first_button);
        // All six buttons and the back button use the same listener, which tells them apart by the
        // view it receives.
        firstButton.setOnClickListener(clickListener);
        secondButton = (Button) findViewById(R.id.widget_shop_info_second_button);
        secondButton.setOnClickListener(clickListener);
        thirdButton = (Button) findViewById(R.id.widget_shop_info_third_button);
        thirdButton.setOnClickListener(clickListener);
        fourthButton = (Button) findViewById(R.id.widget_shop_info_fourth_button);
        fourthButton.setOnClickListener(clickListener);
        fifthButton = (Button) findViewById(R.id.widget_shop_info_fifth_button);
        fifthButton.setOnClickListener(clickListener);
        updateButton = (Button) findViewById(R.id.widget_shop_info_update_button);
        updateButton.setOnClickListener(clickListener);

        // Gallery
        previewGallery = (Gallery) findViewById(R.id.widget_shop_info_gallery);
        previewGallery.setOnItemSelectedListener(new PreviewSelectListener(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取数据
        name = getIntent().getStringExtra("name");
        // Missing string extras come back as null and are shown or used as they are.
        packageName = getIntent().getStringExtra("packagename");
        appSize = getIntent().getStringExtra("size");
        description = getIntent().getStringExtra("desc");
        version = getIntent().getIntExtra("version", 0);
        previews = getIntent().getStringArrayListExtra("previews");
        type = getIntent().getIntExtra("type", 1);
        needInstall = getIntent().getBooleanExtra("needinstall", true);
        // -1 is the default here, which matches the field's initial value.
        widgetType = getIntent().getIntExtra("widgettype", -1);
        widgetTypeEnum = WidgetType.fromValue(widgetType);

        // Records this package and type as the current widget in the shop manager singleton before
        // the loaders start.
        WidgetShopManager.getInstance().setCurrentWidget(packageName, type);

        // 创建小图标
        createIndicators();

        nameView.setText(name);
        descriptionView.setText(description);
        sizeView.setText(appSize);

        // 后台加载商店数据
        new Thread(new ShopDataLoader(this)).start();

        // 创建adapter
        previewAdapter = new PreviewAdapter(this, this);
        // The adapter receives the activity as its data source and its context.
        previewGallery.setAdapter(previewAdapter);
    }

    /**
     * 创建小图标
     */
    private void createIndicators() {
        // Sizes the dot array from the preview count; for example, 3 previews give three
        // ImageViews, the first focused and the other two plain, each added to indicatorLayout. An
        // empty list adds no dots.
        indicatorDots = new ImageView[previews.size()];
        for (int i = 0; i < indicatorDots.length; i++) {
            indicatorDots[i] = new ImageView(this);
            if (i == 0) {
                indicatorDots[i]
                        .setImageResource(R.drawable.hilauncher_widget_dot_focused);
            } else {
                indicatorDots[i]
                        .setImageResource(R.drawable.hilauncher_widget_dot);
            }
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorDots[i].setLayoutParams(p);
            // The 10 is in raw pixels, so the gap between dots does not scale with screen density.
            indicatorDots[i].setPadding(10, 0, 10, 0);
            indicatorLayout.addView(indicatorDots[i]);
        }
    }

    /**
     * 注册广播监听
     */
    private void registerReceivers() {
        // 注册下载状态监听广播
        downloadReceiver = new ActivityDownloadReceiver(this);
        IntentFilter downloadIntentFilter = new IntentFilter();
        // This is the same download-state action the download and update item views listen for.
        downloadIntentFilter.addAction("com.daldato.dxhome_APK_DOWNLOAD_STATE");
        registerReceiver(downloadReceiver, downloadIntentFilter);

        // 注册安装监听广播
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package added and removed broadcasts carry a package: data URI, so the filter only
        // matches them with this scheme.
        packageIntentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageIntentFilter);

        // 注册刷新广播
        refreshReceiver = new WidgetRefreshReceiver(this);
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("com.daldato.dxhome.refresh_widgets");
        registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * 重置按钮
     */
    final void resetButtonLayout() {
        // Hides the second button and stretches the first so that it fills its parent.
        secondButton.setVisibility(View.GONE);
        firstButton.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * APK文件是否存在
     */
    final boolean isApkExists() {
        // Checks the same apk path that checkUpdate and onDownloadClick build.
        return new File(StoragePaths.DOWNLOAD_DIR + packageName + ".apk")
                .exists();
    }

    /**
     * 显示指定视图（隐藏其他所有）
     */
    private void showPanel(ViewGroup panelToShow) {
        // Hides all four panels first, so at most one is visible after the call.
        installingPanel.setVisibility(View.GONE);
        pausePanel.setVisibility(View.GONE);
        downloadPanel.setVisibility(View.GONE);
        donePanel.setVisibility(View.GONE);
        panelToShow.setVisibility(View.VISIBLE);
    }

    /**
     * 检查已下载的APK版本是否低于当前版本
     */
    final boolean checkUpdate() {
        // If the downloaded apk is older than the offered version, it deletes the file and returns
        // true. For example, with version 12 and a file at 10, the file is deleted and the method
        // returns true. An equal or newer file, or no file, returns false.
        if (new File(StoragePaths.DOWNLOAD_DIR + packageName + ".apk").exists()) {
            File file = new File(StoragePaths.DOWNLOAD_DIR + packageName + ".apk");
            int currentVersion = ApkUtils.getApkVersionCode(this, file.getPath());

            if (version > currentVersion) {
                FileUtil.deleteFile(file.getPath());
                return true;
            }
        }

        return false;

    }

    /**
     * 点击下载
     */
    final void onDownloadClick() {
        // The network check wraps every branch, so even installing an apk that is already
        // downloaded needs a connection. After that the order is: install the existing apk,
        // otherwise install from the jar, otherwise check storage, otherwise start a download.
        if (NetworkUtils.isNetworkAvailable()) {
            File apk = new File(StoragePaths.DOWNLOAD_DIR + packageName + ".apk");
            File jar = new File(StoragePaths.DOWNLOAD_DIR + packageName + ".jar");
            if (apk.exists()) {
                ApkUtils.installApk(this, apk);
            } else if (jar.exists()) {
                // 启动安装线程
                try {
                    // The jar install runs on the thread pool; if scheduling it throws, the user
                    // gets an error toast instead.
                    ThreadUtil.execute(new InstallTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.downloading_error),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (!ShopStorageChecker.hasEnoughSpace(this)) {
                Toast.makeText(this,
                        getString(R.string.wallpaper_download_nospace),
                        Toast.LENGTH_SHORT).show();
            } else {
                // 创建下载任务
                String taskName = WidgetNameResolver.resolve(packageName);
                // The download task is named from the package through WidgetNameResolver and runs
                // off the UI thread.
                ThreadUtil.execute(new DownloadTask(this, taskName));
                // 创建Todownload条目
                WidgetShopManager.getInstance().addToDownloadList(packageName);
                // The package is added to the to-download list and the download panel is shown
                // right after the task is queued, without waiting for the first progress
                // broadcast.
                showPanel(downloadPanel);
            }
        } else {
            Toast.makeText(this, getString(R.string.wallpaper_download_no_networks),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 暂停下载
     */
    final void onPauseClick() {
        // The pause panel is shown whether or not a task exists.
        showPanel(pausePanel);
        // Only a task that already exists for this package gets paused.
        if (downloadManager.getTask(packageName) != null) {
            // 已经存在下载线程
            downloadManager.pauseTask(packageName, false);
        }
    }

    /**
     * 切换暂停/下载管理
     */
    final void onSwitchClick() {
        // Does nothing when no task exists. A paused task is resumed through onDownloadClick, and
        // a task in any other state is stopped; the update button's drawable changes to match.
        if (downloadManager.getTask(packageName) != null) {
            if (downloadManager.getTask(packageName).getState() == BaseDownloadInfo.STATE_PAUSE) {
                updateButton.setBackgroundResource(R.drawable.hilauncher_download_pause);
                onDownloadClick();
            } else {
                updateButton.setBackgroundResource(R.drawable.hilauncher_download_progress);
                downloadManager.stopTask(packageName);
            }
        }
    }

    /**
     * 加载缩略图
     *
     * @param previews 预览链接列表
     */
    private void loadPreviews(ArrayList previews) {
        // Loads the previews on a new thread, so the UI thread is not blocked.
        new Thread(new PreviewLoader(this, previews)).start();
    }

}
