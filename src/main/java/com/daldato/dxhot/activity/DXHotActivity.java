/*
 * Hosts the main web page in a DXWebViewFragment, framed by an error bar and a top bar. onCreate
 * records first-start or upgrade preferences, reports notification clicks and strips the url
 * extra. It then builds the fragment, or finds the restored one, and points PermissionsManager at
 * a directory. A permission broadcast receiver is created there, registered in onResume and
 * unregistered in onPause. The menu and back keys go through a weakly held MenuPopup and the
 * fragment's history. Debug builds add dialogs that rewrite AppConfig's environment or base URL,
 * reached from outside listener classes through the static call* helpers.
 */
package com.daldato.dxhot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhot.activity.settings.WallpaperSettingsActivity;
import com.daldato.dxhot.view.DXHotErrorBar;
import com.daldato.wallpaper.view.DXHotTopBar;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.CustomEnvOkListener;
import com.daldato.launcher.exported.DXWebViewFragment;
import com.daldato.launcher.exported.DebugMenuListener;
import com.daldato.launcher.exported.EnvChoiceListener;
import com.daldato.launcher.exported.MenuPopup;
import com.daldato.webui.util.PermissionsManager;
import com.daldato.launcher.exported.PermissionReceiver;
import com.daldato.wallpaper.util.PrefUtils;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ResumeTask;
import com.daldato.wallpaper.content.ContentPaths;
import com.daldato.launcher.exported.TopBarFlagUpdater;
import com.daldato.launcher.exported.TopBarUpdater;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * DXHOT主Activity，显示热点页面。
 */
public class DXHotActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance: set true in onResume and false in onPause,
     * reflecting whichever instance changed state last.
     */
    public static boolean resumed;

    /**
     * Index of the chosen test environment, used as the preselected row in showEnvDialog; in debug
     * builds applyLockedUrl overwrites it from the "env" preference.
     */
    public static int testEnv = 0;

    public DXWebViewFragment webViewFragment;

    public DXHotTopBar topBar;

    protected DXHotErrorBar errorBar;

    private boolean paused;

    private PermissionReceiver permissionReceiver;

    private IntentFilter permissionFilter;

    /**
     * Held weakly so the popup can be collected; getMenuHelper builds a new one whenever the
     * reference has been cleared.
     */
    private WeakReference menuRef;

    // 供外部监听类调用私有方法
    public static void callRelaunch(DXHotActivity activity) {
        activity.relaunch();
    }

    public static void callSetEnvironment(DXHotActivity activity, int which) {
        activity.setEnvironment(which);
    }

    public static void callInitPermissionDir(DXHotActivity activity, String dir) {
        activity.initPermissionDir(dir);
    }

    public static void callOpenWallpaperSettings(DXHotActivity activity) {
        activity.openWallpaperSettings();
    }

    public static void callShowEnvDialog(DXHotActivity activity) {
        activity.showEnvDialog();
    }

    public static void callShowCustomEnvDialog(DXHotActivity activity) {
        activity.showCustomEnvDialog();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to true, so first-start and upgrade bookkeeping runs unless a caller
        // explicitly passes false.
        boolean pldash = getIntent().getBooleanExtra("need_plash", true);
        if (pldash) {
            // First start is checked before upgrade, so a single launch never runs both handlers.
            if (DeviceUtils.isFirstStart(this)) {
                onFirstStart();
            } else if (DeviceUtils.isUpgraded(this)) {
                onUpgrade();
            }
        }
        // Reporting must come before filterIntent, because filterIntent may remove the url extra
        // that the report uses as its label.
        reportNotificationClick(getIntent());
        filterIntent();
        // The layout has to be set before setupWebFragment, which looks up the web_content
        // container, error bar and top bar in it.
        setContentView(R.layout.dxhot3_webview_main);

        setupWebFragment(savedInstanceState);
        setupExtras();

        // Passing null makes initPermissionDir derive the default location.
        initPermissionDir(null);

        Activity parent = this.getParent();
        // A null parent also fails instanceof, so the clean broadcast is sent for any standalone
        // instance and skipped only when embedded in another DXHotActivity.
        if (!(parent instanceof DXHotActivity)) {
            Intent intent = new Intent("com.daldato.launcher.ACTION_CLEAN_RIGHTTOP");
            intent.putExtra("extra_component", getComponentName());
            sendBroadcast(intent);
        }

        // The receiver is only created here; registration is paired with onResume and onPause so
        // it is active just while the activity is in the foreground.
        initPermissionReceiver();
    }

    private void initPermissionReceiver() {
        permissionFilter = new IntentFilter();
        permissionFilter.addAction("com.daldato.preload.permission.success");
        permissionReceiver = new PermissionReceiver(this, null);
    }

    /**
     * Resolution order is an explicit dir, then ContentPaths, then the app-private "permissions"
     * directory with "permissions" appended, giving a path like <app
     * data>/app_permissions/permissions.
     */
    private void initPermissionDir(String dir) {
        String path = dir;
        if (path == null) {
            path = ContentPaths.getPermissionsPath(this);
            if (path == null) {
                File dex = getDir("permissions", Context.MODE_PRIVATE);
                if (!dex.exists()) {
                    dex.mkdirs();
                }
                path = dex.getAbsolutePath() + File.separator + "permissions";
            }
        }

        PermissionsManager.init(getApplicationContext(), path);
    }

    /**
     * 供子类扩展的初始化钩子
     */
    protected void setupExtras() {

    }

    /**
     * 首次安装的处理
     */
    private void onFirstStart() {
        // Clearing the first-start flag makes later launches fall through to the upgrade check,
        // and the stored version code is the baseline that check compares against.
        PrefUtils.putBoolean(this, "pref_first_start", false);
        // 需要添加更多的首次安装后的处理时，添加到这里
        PrefUtils.putInt(this, "old_version_code", DeviceUtils.getVersionCode(this));
    }

    /**
     * 升级时的处理
     */
    private void onUpgrade() {
        // 需要添加更多的升级后的处理时，添加到这里
        PrefUtils.putInt(this, "old_version_code", DeviceUtils.getVersionCode(this));
    }

    /**
     * 需要时移除intent中的url参数
     */
    protected void filterIntent() {
        // The extra is removed from the activity's own intent, so any later getIntent() read in
        // this instance no longer sees url.
        Intent intent = getIntent();
        if (shouldRemoveUrl()) {
            String url = intent.getStringExtra("url");
            if (url != null) {
                intent.removeExtra("url");
            }
        }

    }

    protected void reportNotificationClick(Intent intent) {
        // Only intents flagged as started from a notification are reported; a missing or empty url
        // is reported as "homepage", with a count of 1.
        if (intent.getBooleanExtra("activity_start_from_notification", false)) {
            String urlFromNoti = intent.getStringExtra("url");
            StatsReporter.report("stat_bar_clicked",
                    (urlFromNoti == null || urlFromNoti.length() == 0) ? "homepage" : urlFromNoti, 1);
        }
    }

    /**
     * The base class always strips the url; subclasses return false to keep it.
     */
    protected boolean shouldRemoveUrl() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() keeps returning the original launch intent after
        // a new one arrives.
        reportNotificationClick(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // A fresh ResumeTask is handed to TaskExecutor on every resume, not just the first.
        TaskExecutor.execute(new ResumeTask(this));

        registerReceiver(permissionReceiver, permissionFilter);
    }

    private void setupWebFragment(Bundle savedInstanceState) {
        // 只有第一次启动时分两种情况初始化Fragment
        if (savedInstanceState == null) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            webViewFragment = new DXWebViewFragment();
            Bundle bundle = new Bundle();
            // In debug builds applyLockedUrl can change AppConfig's base URL or environment, so it
            // must run before getHomeUrl is read on the next line.
            if (AppConfig.DEBUG) {
                applyLockedUrl();
            }
            bundle.putCharSequence("url", AppConfig.getHomeUrl());
            bundle.putBoolean("dxinfo", true);
            webViewFragment.setArguments(bundle);
            tx.add(R.id.web_content, webViewFragment, "DXWebViewFragment");
            tx.commit();
        }
        // 程序切换到后台之类的情况，先获取上次的Fragment
        else {
            webViewFragment = (DXWebViewFragment) getSupportFragmentManager().findFragmentByTag("DXWebViewFragment");
        }
        errorBar = (DXHotErrorBar) findViewById(R.id.errorbar);
        errorBar.setVisibility(View.GONE);
        // The retry button's listener is the error bar itself, which is given the web fragment as
        // its callback.
        errorBar.findViewById(R.id.errorbar_retry).setOnClickListener(errorBar);
        errorBar.setCallback(webViewFragment);
        topBar = (DXHotTopBar) findViewById(R.id.topbar);
        topBar.attachActivity(this);
        // The initial state is type 0 with the app name as title and an empty icon and score; the
        // notification flag is read from the launch intent.
        topBar.setTopBarStatus(0, getResources().getString(R.string.app_name), "", "",
                getIntent().getBooleanExtra("activity_start_from_notification", false), true);
    }

    public void updateTopBar(final int type, final String title, final String icon, final String score) {
        // View.post queues the updater onto the UI thread, so these update methods can be called
        // from other threads.
        topBar.post(new TopBarUpdater(this, type, title, icon, score));
    }

    public void updateTopBarFlag(final boolean hasPortal) {
        topBar.post(new TopBarFlagUpdater(this, hasPortal));
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        resumed = false;
        // The NOTIFY broadcast goes out only when this instance is really finishing and is not a
        // DXHotNewActivity; setPackage limits delivery to this app.
        if (isFinishing() && !(this instanceof DXHotNewActivity)) {
            Intent intent = new Intent("com.daldato.dxhome.intent.NOTIFY");
            sendBroadcast(intent.setPackage(getPackageName()));
        }
        // This unregisters the receiver registered in onResume.
        unregisterReceiver(permissionReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public DXWebViewFragment getWebFragment() {
        return webViewFragment;
    }


    /**
     * MENU toggles the popup. BACK first closes an open popup; with an empty fragment back stack
     * it launches the home launcher and finishes; otherwise it steps back in the page and finishes
     * when goBack returns false. Any exception is printed and the method returns false, leaving
     * the key to the system.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (getMenuHelper().isShowing()) {
                    getMenuHelper().dismiss();
                } else {
                    getMenuHelper().show(this);

                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getMenuHelper().isShowing()) {
                    getMenuHelper().dismiss();
                    return true;
                }
                if (webViewFragment.getBackStackCount() == 0) {
                    launchHomeLauncher(this);
                    finish();
                    return true;
                }
                if (!webViewFragment.goBack()) {
                    finish();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The popup is reused while the weak reference still holds it; otherwise a new MenuPopup(true)
     * is made. DXHotNewActivity overrides this with its own reference and false.
     */
    protected MenuPopup getMenuHelper() {
        MenuPopup helper;
        if (menuRef != null && menuRef.get() != null) {
            helper = (MenuPopup) menuRef.get();
        } else {
            helper = new MenuPopup(true);
            menuRef = new WeakReference(helper);
        }
        return helper;
    }

    /**
     * NEW_TASK allows starting from a non-activity context. The first launcher component is tried,
     * and on any exception a second one; if both fail, the failure is silently ignored.
     */
    public static void launchHomeLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            intent.setClassName("com.daldato.dxlauncher", "com.daldato.dxlauncher.activity.Launcher");
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setClassName("com.daldato.dxhome", "com.daldato.launcher2.Launcher");
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * finish() goes through the override below, releasing the fragment before a fresh instance is
     * started in a new task.
     */
    private void relaunch() {
        finish();
        Intent intent = new Intent();
        intent.setClass(DXHotActivity.this, DXHotActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Unlike the BACK branch of onKeyUp, this path never launches the home launcher; it only
        // walks page history.
        if (!webViewFragment.goBack()) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The fragment is released before the activity finishes; every finish path, including
        // relaunch and key handling, passes through here.
        webViewFragment.release();
        super.finish();
    }

    @Override
    public File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }

    private void applyLockedUrl() {
        // With lock set, "custom_url" replaces AppConfig.baseUrl and keeps the current value if
        // absent. Otherwise a saved "env" index, -1 meaning none, is applied; for example 1
        // selects "sandbox".
        boolean lock = PrefUtils.getBoolean(this, "lock", false);
        if (lock) {
            AppConfig.baseUrl = PrefUtils.getString(this, "custom_url", AppConfig.baseUrl);
        } else {
            int env = PrefUtils.getInt(this, "env", -1);
            if (env != -1) {
                testEnv = env;
                setEnvironment(env);
            }
        }
    }

    private void showEnvDialog() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        final String[] items = this.getResources().getStringArray(R.array.dxhot3_test_env_array);
        alertBuilder.setTitle(R.string.dxhot3_set_test_env);
        // The current testEnv is preselected, and EnvChoiceListener receives the item labels to
        // handle the choice.
        alertBuilder.setSingleChoiceItems(items, testEnv, new EnvChoiceListener(this, items));
        alertBuilder.show();
    }

    private void setEnvironment(int which) {
        // Maps 0, 1 and 2 to environment names; any other index leaves AppConfig unchanged.
        switch (which) {
        case 0:
            AppConfig.setEnvironment("dev");
            break;
        case 1:
            AppConfig.setEnvironment("sandbox");
            break;
        case 2:
            AppConfig.setEnvironment("online_sandbox");
            break;
        default:
            break;
        }
    }

    private void showCustomEnvDialog() {
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle(R.string.dxhot3_customize_set_test_env);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(this);
        // The field starts with the current base URL and the checkbox with the saved "lock" value;
        // CustomEnvOkListener reads both when OK is pressed.
        editText.setText(AppConfig.baseUrl);
        LinearLayout lockLayout = new LinearLayout(this);
        lockLayout.setOrientation(LinearLayout.HORIZONTAL);
        final CheckBox checkBox = new CheckBox(this);
        checkBox.setChecked(PrefUtils.getBoolean(this, "lock", false));
        TextView textView = new TextView(this);
        textView.setText(R.string.dxhot3_customize_set_env_lock);
        lockLayout.addView(checkBox);
        lockLayout.addView(textView);
        linearLayout.addView(editText);
        linearLayout.addView(lockLayout);
        inputDialog.setView(linearLayout);
        inputDialog.setPositiveButton(android.R.string.ok, new CustomEnvOkListener(this, editText, checkBox));
        inputDialog.show();
    }

    private void openWallpaperSettings() {
        startActivity(new Intent(this, WallpaperSettingsActivity.class));
    }


    @Override
    public void onClick(View v) {
        int seqId = v.getId();
        if (seqId == R.id.dxhot3_menu_refresh) {
            getWebFragment().reload();
        } else if (seqId == R.id.dxhot3_menu_settings) {
            // Debug builds show a debug settings menu instead of going straight to wallpaper
            // settings.
            if (AppConfig.DEBUG) {
                AlertDialog.Builder mmenuBuilder = new AlertDialog.Builder(this);
                mmenuBuilder.setItems(R.array.dxhot3_debug_menu_settings, new DebugMenuListener(this));
                Dialog mmenuDialog = mmenuBuilder.create();
                mmenuDialog.show();
            } else {
                openWallpaperSettings();
            }
        }
    }

}
