/*
 * Hosts a web view fragment that loads the configured home URL, with a top bar and an error bar
 * wired to that fragment. Creation records first-start or upgrade version prefs, reports a
 * notification click, adjusts the intent's url extra, and builds the layout and fragment. It then
 * sets up permission storage and asks the launcher to refresh this activity's icon. The options
 * panel is a custom icon menu built once from a MenuBuilder: settings are shown only on the home
 * page, and the test environment items only on the home page in debug builds. Environment choices
 * are saved to prefs and read again by loadTestEnv before the next home URL is built. Pressing
 * back at web level 0 opens the launcher and finishes, and the static resumed flag tracks whether
 * any instance is in the foreground.
 */
package com.daldato.wallpaper.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.wallpaper.activity.settings.WallpaperSettingsActivity;
import com.daldato.wallpaper.alarm.AlarmHelper;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.wallpaper.util.PrefUtils;
import com.daldato.wallpaper.content.ContentPaths;
import com.daldato.wallpaper.view.CustomIconMenuView;
import com.daldato.wallpaper.view.DXHotErrorBar;
import com.daldato.wallpaper.view.DXHotTopBar;
import com.daldato.wallpaper.view.DXWebViewFragment;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.webui.util.PermissionsManager;

import java.io.File;

/**
 * Host HTML page.
 */
public class DXHotActivity extends FragmentActivity {

    // Whether an instance is currently resumed.
    public static boolean resumed = false;

    /**
     * Created in initFragments, or looked up by tag after recreation. The back key, menus and
     * finish all dereference it, so it must be set before any of them run.
     */
    protected DXWebViewFragment webFragment;

    /**
     * Stays null until onCreatePanelView first builds the custom panel, which is why
     * onPrepareOptionsMenu checks it before use.
     */
    protected CustomIconMenuView iconMenu;
    /**
     * Built on the first options panel request and then reused. A non-null value means
     * onCreateOptionsMenu has already filled it.
     */
    protected MenuBuilder menuBuilder;
    /**
     * Registered with mIf in onResume and unregistered in onPause, so it only receives broadcasts
     * while the activity is in the foreground.
     */
    private PermissionReceiver permissionReceiver;

    private IntentFilter mIf;

    private boolean paused;

    protected DXHotErrorBar errorBar;
    protected DXHotTopBar topBar;

    /**
     * Static, so the chosen environment index survives activity restarts within the process. It
     * preselects the row in the environment dialog, and loadTestEnv overwrites it from the stored
     * "env" pref.
     */
    static int testEnvIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // The extra defaults to true, so version bookkeeping runs unless the caller passes false.
        // A first start takes precedence over the upgrade check.
        if (intent.getBooleanExtra("need_plash", true)) {
            if (DeviceUtils.isFirstStart(this)) {
                markFirstStart();
            } else if (DeviceUtils.isUpgraded(this)) {
                updateVersionCode();
            }
        }

        // The report runs before stripUrlExtra because it reads the url extra, which the base
        // stripUrlExtra removes.
        reportNotificationClick(intent);

        stripUrlExtra();

        setContentView(R.layout.dxhot3_webview_main);
        // initFragments looks up the error bar and top bar views, so it must run after
        // setContentView.
        initFragments(savedInstanceState);

        onAfterLayout();

        // Passing null makes setPermissionsDir work out the default location itself.
        setPermissionsDir(null);

        // When this activity's parent is itself a DXHotActivity, the broadcast is skipped, so only
        // the outer activity sends it. setPackage limits delivery to this app's own receivers.
        if (!(getParent() instanceof DXHotActivity)) {
            // Update Launcher's icon by content.
            final Intent updateIconIntent = new Intent(
                    "com.daldato.launcher.ACTION.update_icon_by_content");
            updateIconIntent.putExtra(
                    "update_icon_by_content_extra_pkg_name",
                    getPackageName());
            updateIconIntent.putExtra(
                    "update_icon_by_content_extra_class_name",
                    DXHotActivity.class.getName());
            updateIconIntent.putExtra(
                    "update_icon_by_content_extra_msg", (String) null);
            updateIconIntent.setPackage(getPackageName());
            sendBroadcast(updateIconIntent);
        }

        // Only builds the filter and receiver. Registration waits for onResume, which runs after
        // onCreate.
        initReceiver();
    }

    private void initReceiver() {
        mIf = new IntentFilter();
        mIf.addAction("com.daldato.preload.permission.success");
        permissionReceiver = new PermissionReceiver(this);
    }

    /**
     * Resolves the path in this order: the argument, then ContentPaths, then a path named
     * "permissions" inside the private "permissions" directory. The result is handed to
     * PermissionsManager together with the application context.
     */
    private void setPermissionsDir(String permissionsDir) {
        if (permissionsDir == null) {
            permissionsDir = ContentPaths.getPermissionsPath(this);
            // Otherwise fall back to a file in the app's private directory.
            if (permissionsDir == null) {
                File permDir = getDir("permissions",
                        Context.MODE_PRIVATE);
                if (!permDir.exists()) {
                    permDir.mkdirs();
                }
                permissionsDir = permDir.getAbsolutePath() + File.separator
                        + "permissions";
            }
        }
        PermissionsManager.init(getApplicationContext(), permissionsDir);
    }

    /**
     * Subclass hook that runs after the layout and fragments exist and before permissions are
     * initialised. It is empty here.
     */
    protected void onAfterLayout() {
    }

    /**
     * Clears the first-start flag and stores the installed version code, so later upgrade checks
     * have a baseline to compare against.
     */
    private void markFirstStart() {
        PrefUtils.putBoolean(this, "pref_first_start", false);
        PrefUtils.putInt(this, "old_version_code",
                DeviceUtils.getVersionCode(this));
    }

    private void updateVersionCode() {
        PrefUtils.putInt(this, "old_version_code",
                DeviceUtils.getVersionCode(this));
    }

    /**
     * Drops the url extra from the launch intent when shouldRemoveUrl allows it. The base class
     * always allows it.
     */
    protected void stripUrlExtra() {
        Intent intent = getIntent();
        if (shouldRemoveUrl()) {
            if (intent.getStringExtra("url") != null) {
                intent.removeExtra("url");
            }
        }
    }

    /**
     * Reports a click on the status bar notification that started this
     * activity.
     * 
     * @param intent Intent that may have params.
     */
    protected void reportNotificationClick(Intent intent) {
        // The extra defaults to false. A null or empty url is reported as "homepage"; for example,
        // a url of "" reports "homepage" with a count of 1.
        boolean fromNotification = intent.getBooleanExtra(
                "activity_start_from_notification", false);
        if (fromNotification) {
            String url = intent.getStringExtra("url");
            String contents = url == null || url.length() == 0 ? "homepage" :
                    url;
            StatsReporter
                    .report("stat_bar_clicked", contents, 1);
        }
    }

    protected boolean shouldRemoveUrl() {
        // DXHotActivity should remove url.
        return true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only reports the click. setIntent is not called, so getIntent still returns the original
        // launch intent.
        reportNotificationClick(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        AlarmHelper.refresh(this);
        // Paired with unregisterReceiver in onPause, so registrations never stack across resume
        // cycles.
        registerReceiver(permissionReceiver, mIf);
    }

    private void initFragments(Bundle savedInstanceState) {

        // A null bundle means a fresh start. On recreation the fragment manager restores the
        // fragment itself, and adding a new one would create a duplicate.
        if (savedInstanceState == null) {
            final android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            webFragment = new DXWebViewFragment();
            final Bundle bundle = new Bundle();
            // Debug builds apply any stored environment before the home URL is read into the
            // fragment arguments.
            if (AppConfig.DEBUG) {
                loadTestEnv();
            }
            bundle.putCharSequence("url", AppConfig.getHomeUrl());
            bundle.putBoolean("dxinfo", true);
            webFragment.setArguments(bundle);
            // The tag is the key used to find the restored fragment in the else branch.
            ft.add(R.id.web_content, webFragment, "DXWebViewFragment");
            ft.commit();
        } else {
            // Otherwise, use the instance saved by the system.
            webFragment = (DXWebViewFragment) getSupportFragmentManager()
                    .findFragmentByTag(
                            "DXWebViewFragment");
        }

        // The error bar starts hidden. Retry clicks go to the bar itself, which forwards them to
        // webFragment through its callback.
        errorBar = (DXHotErrorBar) findViewById(R.id.errorbar);
        errorBar.setVisibility(View.GONE);
        errorBar.findViewById(R.id.errorbar_retry).setOnClickListener(
                errorBar);
        errorBar.setCallback(webFragment);

        topBar = (DXHotTopBar) findViewById(R.id.topbar);
        topBar.attachActivity(this);

        // Status 0 with the app name as title and an empty style and url. The boolean after them
        // is whether the activity was launched from a notification.
        topBar.setTopBarStatus(0,
                getResources().getString(R.string.app_name), "", "",
                getIntent().getBooleanExtra(
                        "activity_start_from_notification",
                        false), true);

    }

    /**
     * View.post queues the task on the UI thread's message queue, so both post methods can be
     * called off the UI thread.
     */
    public void postTopBarStatus(int status, String title, String style,
            String url) {
        topBar.post(new TopBarStatusTask(this, status, title, style, url));
    }

    public void postTopBarVisibility(boolean visible) {
        topBar.post(new TopBarVisibilityTask(this, visible));
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;
        resumed = false;

        // The notify broadcast is sent only when the activity is really finishing, and never from
        // DXHotNewActivity.
        if (isFinishing() && !(this instanceof DXHotNewActivity)) {
            sendBroadcast(new Intent("com.daldato.dxhome.intent.NOTIFY")
                    .setPackage(getPackageName()));
        }
        unregisterReceiver(permissionReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public DXWebViewFragment getWebFragment() {
        return webFragment;
    }

    /**
     * Back at web level 0 opens the launcher, finishes and consumes the key. Every other key, and
     * back at deeper levels, falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webFragment.getLevel() == 0) {
                openLauncher(this);
                finish();
                consumed = true;
            }
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * Tries the first launcher component and, if starting it throws, the second. A failure of the
     * second is swallowed, so the call never throws. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it.
     */
    public static void openLauncher(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setClassName("com.daldato.dxlauncher",
                    "com.daldato.dxlauncher.activity.Launcher");
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setClassName("com.daldato.dxhome",
                        "com.daldato.launcher2.Launcher");
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Group 1 (refresh) is never toggled. Group 0 (settings) and group 2 (test environments) are
     * shown or hidden in onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // add base menu
        MenuItem item = menu
                .add(
                        1, MENU_REFRESH, Menu.NONE,
                        R.string.dxhot3_menu_refresh);
        item.setIcon(R.drawable.dxhot3_ic_menu_refresh);
        item.setAlphabeticShortcut('R');

        item = menu.add(0, MENU_SETTINGS, Menu.NONE,
                R.string.dxhot3_dx_hot_menu_settings);
        item.setIcon(R.drawable.dxhot3_ic_menu_settings);
        item.setAlphabeticShortcut('S');

        item = menu.add(2, MEMU_TEST_ENV, Menu.NONE,
                R.string.dxhot3_set_test_env);
        item.setIcon(R.drawable.dxhot3_ic_menu_settings);
        item.setAlphabeticShortcut('C');

        item = menu.add(2, MENU_CUSTOMISE_TEST_ENV, Menu.NONE,
                R.string.dxhot3_customize_set_test_env);
        item.setIcon(R.drawable.dxhot3_ic_menu_settings);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Marks index 3 of the icon menu as new when a stored version code is higher than the
        // installed one; for example, stored 12 against installed 10 adds the mark.
        if (iconMenu != null) {
            int newVersionCode = PrefUtils.getInt(this,
                    "new_version_code", 0);
            if (newVersionCode > DeviceUtils.getVersionCode(this)) {
                iconMenu.addNewIndex(3);
            }
        }

        String currentUrl = webFragment.getCurrentUrl();

        if (!AppConfig.isHomePage(currentUrl)) {
            menu.setGroupVisible(0, false);
        } else {
            menu.setGroupVisible(0, true);
        }

        // Group 2 needs both a debug build and the home page; otherwise it is hidden.
        if (AppConfig.DEBUG && AppConfig.isHomePage(currentUrl)) {
            menu.setGroupVisible(2, true);
        } else {
            menu.setGroupVisible(2, false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private static final int MENU_REFRESH = 2;
    private static final int MENU_SETTINGS = 3;
    private static final int MEMU_TEST_ENV = 4;
    private static final int MENU_CUSTOMISE_TEST_ENV = 5;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        case MENU_REFRESH:
            getWebFragment().reloadPage();
            return true;
        case MENU_SETTINGS:
            startActivity(new Intent(this, WallpaperSettingsActivity.class));
            return true;
        case MEMU_TEST_ENV:
            showEnvDialog();
            return true;
        case MENU_CUSTOMISE_TEST_ENV:
            showCustomEnvDialog();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * finish runs the fragment's destroy hook before a fresh instance is started in a new task.
     */
    final void restartActivity() {
        // restart the activity
        finish();
        Intent intent = new Intent();
        intent.setClass(this, DXHotActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returning null makes the system build its standard options menu. That happens for one
     * specific Build.PRODUCT, when menu creation fails, or when nothing is visible.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        View wvMenu = null;

        // add meizu compatibility
        if ("meizu_mx".equalsIgnoreCase(android.os.Build.PRODUCT)) {
            return null;
        }

        if (featureId == Window.FEATURE_OPTIONS_PANEL) {

            // On the first call the builder is filled through onCreateOptionsMenu, and
            // MenuCallback routes item selections back to this activity.
            if (menuBuilder == null) {
                // in the first call
                menuBuilder = new MenuBuilder(this);
                menuBuilder.setCallback(new MenuCallback(this, this, featureId));
                if (!onCreateOptionsMenu(menuBuilder)) {
                    // create failed, use default action (create system menu)
                    return wvMenu;
                }

                // creat icon menu
                iconMenu = new CustomIconMenuView(this);
                iconMenu.setMenu(menuBuilder);
                iconMenu.setActivity(this);
            }

            // Preparation runs on every open, so group visibility follows the current page each
            // time the panel is shown.
            boolean goodToShow = onPrepareOptionsMenu(menuBuilder);

            if (goodToShow && menuBuilder.hasVisibleItems()) {
                iconMenu.buildMenu();
                wvMenu = iconMenu;
            }

        } else {

            wvMenu = super.onCreatePanelView(featureId);
        }

        return wvMenu;
    }

    /**
     * Goes back in the web history when possible, and finishes only when there is no page to
     * return to.
     */
    @Override
    public void onBackPressed() {
        if (!webFragment.goBackIfPossible()) {
            finish();
        }
    }

    /**
     * The destroy hook runs on every finish path (back, launcher, restart) before the activity
     * finishes.
     */
    @Override
    public void finish() {
        webFragment.invokeDestroyHook();
        super.finish();
    }

    @Override
    public File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }

    /**
     * With the lock on, the saved custom URL replaces baseUrl, and the current baseUrl is the
     * default when none is saved. Otherwise a stored env index other than -1 is applied and also
     * becomes the dialog's preselection.
     */
    private void loadTestEnv() {
        if (PrefUtils.getBoolean(this, "lock", false)) {
            AppConfig.baseUrl = PrefUtils.getString(this,
                    "custom_url",
                    AppConfig.baseUrl);
        } else {
            int env = PrefUtils.getInt(this, "env", -1);
            if (env != -1) {
                testEnvIndex = env;
                applyEnv(env);
            }
        }
    }

    /**
     * The list comes from a string array resource, with testEnvIndex as the checked row.
     * EnvChoiceListener receives the same array.
     */
    private void showEnvDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] envResources = getResources().getStringArray(
                R.array.dxhot3_test_env_array);
        builder.setTitle(R.string.dxhot3_set_test_env);
        builder.setSingleChoiceItems(envResources, testEnvIndex, new EnvChoiceListener(
                this, envResources));
        builder.show();
    }

    /**
     * Maps indexes 0 to 2 to environment names. Any other value leaves the environment unchanged.
     */
    private void applyEnv(int env) {
        switch (env) {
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

    /**
     * The text field is prefilled with the current baseUrl and the checkbox with the saved lock
     * flag. Only OK is handled, by CustomEnvOkListener, so dismissing the dialog changes nothing.
     */
    private void showCustomEnvDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dxhot3_customize_set_test_env);

        final LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        final EditText urlEditText = new EditText(this);
        urlEditText.setText(AppConfig.baseUrl);

        LinearLayout lockLayout = new LinearLayout(this);
        lockLayout.setOrientation(LinearLayout.HORIZONTAL);
        final CheckBox lockCheckBox = new CheckBox(this);
        lockCheckBox.setChecked(PrefUtils.getBoolean(this, "lock", false));
        final TextView lockTextView = new TextView(this);
        lockTextView.setText(R.string.dxhot3_customize_set_env_lock);
        lockLayout.addView(lockCheckBox);
        lockLayout.addView(lockTextView);

        ll.addView(urlEditText);
        ll.addView(lockLayout);

        builder.setView(ll);

        builder.setPositiveButton(android.R.string.ok, new CustomEnvOkListener(this, urlEditText, lockCheckBox));
        builder.show();

    }

}
