/*
 * Runs the personal center screen. onCreate binds the download service, builds the container and
 * views, picks a tab and registers the login receiver. It also shows a logged-in or logged-out
 * layout. Listener and task objects get this activity and share its flags and its static count
 * strings. onResume refreshes in the background, and onDestroy closes the dialog, unregisters the
 * receiver and unbinds the service.
 */
package com.nd.hilauncherdev.menu.personal;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.util.AppVersionUtils;
import com.nd.hilauncherdev.kitset.util.FeatureFlags;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;

/**
 * Personal Center
 */
public class PersonalCenterActivity extends HiActivity {

    /**
     * Set to this activity in onCreate; the dialog, toasts and preference checks use it.
     */
    Context context;

    public static final int TAB_PERSONAL_CENTER = 0;
    public static final int TAB_DAILY_NEWS = 1;

    public static final String LOGIN_MESSAGE = "com.daldato.dxhome.send.login.broadcast";

    boolean loggedIn = false;
    boolean fromLauncher = false;

    Button loginButton;
    private View logoutView;

    AutoScrollTextView scrollTextView;
    TextView countView1, countView2, nicknameView;

    private MyphoneContainer container;

    private LayoutInflater inflater;

    /**
     * Static, so one binding is shared by every instance; each bind and unbind call checks it and
     * updates it.
     */
    private static DownloadManager serviceConnection;

    private View contentView;
    /**
     * Static strings that showLoggedIn puts into the nickname and count views.
     */
    public static String favoriteCount;
    public static String downloadCount;
    public static String themeCount;
    public static String wallpaperCount;
    static String nicknameText;

    View settingsView;

    private ProgressDialog progressDialog;

    /**
     * triggerPendingClick acts only when these are all true and loginRequired is also true.
     */
    boolean rechargeDone, orderDone,
            autoClickPending;
    /**
     * Static flags, so their values outlive any one instance of this activity.
     */
    public static boolean loginRequired = false, pendingCheck = false,
            recommendShown = false, firstLoad = false;

    public static String postUrl = "";

    /**
     * Binds only when no connection exists; a failure is printed and leaves the field set to
     * whatever the constructor produced.
     */
    private void bindDownloadService() {
        if (serviceConnection == null) {
            try {
                serviceConnection = new DownloadManager(
                        LauncherConfig.getContext());
                bindService(
                        new Intent(
                                LauncherConfig.getContext(),
                                DownloadServerService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the static field after unbinding so a later bind can run again.
     */
    private void unbindDownloadService() {
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
                serviceConnection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        Intent intent = getIntent();
        // A missing extra leaves postUrl null; TextUtils.isEmpty below counts null as empty.
        fromLauncher = intent.getBooleanExtra("fromLauncher", false);
        postUrl = intent.getStringExtra("postUrl");

        inflater = LayoutInflater.from(this);

        // Starts binding before the views are built, so later checks of the download map can find
        // the connection.
        bindDownloadService();

        // 初始化container
        container = new MyphoneContainer(this);

        setContentView(container);

        // Must run before handleTabAction, which finds the saved view inside contentView.
        initViews();

        container.setContainerListener(new PersonalContainerListener(this));

        // The daily news tab is chosen when the workspace flag is set, the tab extra is
        // TAB_DAILY_NEWS, or the screen was opened from the launcher.
        if (intent != null
                && (intent.getBooleanExtra("invoke_from_workspace", false)
                || TAB_DAILY_NEWS == intent.getIntExtra("tab",
                        TAB_PERSONAL_CENTER) || fromLauncher)) {
            handleTabAction(PersonalCenterTab.DAILY_FRESH_NEWS);
        } else {
            handleTabAction(PersonalCenterTab.PERSONAL_CENTER);
        }

        // Theme shop init and the login receiver only happen when postUrl is empty. onDestroy
        // unregisters only if this instance registered the receiver.
        if (TextUtils.isEmpty(postUrl))
            ThemeShopHelper.init(
                    getApplicationContext(),
                    PersonalCenterActivity.this);

        // 注册登录广播
        if (TextUtils.isEmpty(postUrl)) {
            IntentFilter loginfilter = new IntentFilter(LOGIN_MESSAGE);
            PersonalCenterActivity.this.registerReceiver(
                    loginReceiver, loginfilter);
            // Records the registration so onDestroy unregisters only a receiver this instance
            // added.
            loginReceiverRegistered = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Only the workspace flag is checked here; the tab extra and fromLauncher are not read
            // again.
            if (intent.getBooleanExtra("invoke_from_workspace", false)) {
                handleTabAction(PersonalCenterTab.DAILY_FRESH_NEWS);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the resume work on a background thread through ThreadUtil, not on the UI thread.
        ThreadUtil.execute(new PersonalCenterResumeTask(this));
    }

    private void initViews() {

        contentView = inflater.inflate(R.layout.personal_center, null);
        container.initContainer(getString(R.string.my_homeshell),
                contentView, 0);

        loginButton = (Button) contentView.findViewById(R.id.login_button);
        logoutView = contentView.findViewById(R.id.personal_logout);
        // Starts in the logged-out layout until refreshState decides.
        setLoginButtonVisible(false);

        settingsView = contentView.findViewById(R.id.settings);

        logoutView.setOnClickListener(new LogoutClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));

        settingsView.setOnClickListener(new SettingsClickListener(this));

        // 收藏
        if (FeatureFlags.hideFavorites) {
            contentView.findViewById(R.id.personal_saved_view)
                    .setVisibility(View.GONE);
        }
        // The listener is set even when the saved view is hidden.
        contentView.findViewById(R.id.personal_saved_view).setOnClickListener(
                new SavedClickListener(this));

        // 下载
        contentView.findViewById(R.id.personal_download_view).setOnClickListener(
                new DownloadClickListener(this));

        // 充值
        contentView.findViewById(R.id.personal_recharge_view).setOnClickListener(
                new RechargeClickListener(this));

        // 订单
        contentView.findViewById(R.id.personal_order_view).setOnClickListener(
                new OrderClickListener(this));

        nicknameView = (TextView) contentView.findViewById(R.id.nickname);
        scrollTextView = (AutoScrollTextView) contentView
                .findViewById(R.id.notice_text);
        countView1 = (TextView) contentView.findViewById(R.id.count1);
        countView2 = (TextView) contentView.findViewById(R.id.count2);
        refreshState();
    }

    /**
     * Reads pipe-separated entries such as "a.b=1|c.d=2" and takes the text before each '='. It
     * returns true at the first package whose "recommend-" key is in the download map, here
     * "recommend-a.b" and then "recommend-c.d". An entry without '=' makes substring throw, and
     * the catch then returns false. Entries are skipped while the service or its map is null.
     */
    final boolean hasRecommendedTheme() {
        SharedPreferences myPreferences = getSharedPreferences(
                "shopdataprefs", Context.MODE_PRIVATE);
        String themeAppPkg = myPreferences.getString("themeAppPkg", "");

        if (themeAppPkg != null && !"".equals(themeAppPkg)) {
            String[] appArr = themeAppPkg.split("\\|");
            try {
                for (String apppkg : appArr) {

                    if (apppkg != null && !"".equals(apppkg)) {
                        String packagename = apppkg.substring(0,
                                apppkg.indexOf("="));

                        if (serviceConnection == null
                                || serviceConnection.getDownloadInfoMap() == null) {
                            continue;
                        }

                        final BaseDownloadInfo info = serviceConnection
                                .getDownloadInfoMap()
                                .get("recommend-"
                                        + packagename);
                        if (info != null) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * True gives the logged-in layout: the login button is hidden and the logout view is shown.
     */
    private void setLoginButtonVisible(boolean visible) {
        if (visible) {
            loginButton.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
        }
    }

    public void onRefresh() {
    }

    public boolean checkLoggedIn() {
        // Always false, so refreshState depends only on ThemeShopV3LauncherExAPI.isLoggedIn.
        return false;
    }

    final void refreshState() {
        // Without a network the views are left as they are.
        if (AppVersionUtils.isNetworkAvailable(context)) {
            if (checkLoggedIn()
                    || ThemeShopV3LauncherExAPI.isLoggedIn(context)) {
                setLoginButtonVisible(true);
                // A logged-in user gets the logout view and a loading dialog; showLoggedIn fills
                // in the data later.
                showLoading();
            } else {
                showLoggedOut();
            }
        }
    }

    final void showLoggedIn() {
        nicknameView.setVisibility(View.VISIBLE);
        scrollTextView.setVisibility(View.GONE);
        nicknameView.setText(nicknameText);
        countView1.setText(favoriteCount);
        countView2.setText(downloadCount);
        setLoginButtonVisible(true);
    }

    // 进入个人中心时，若未登录
    private void showLoggedOut() {
        nicknameView.setVisibility(View.VISIBLE);
        scrollTextView.setVisibility(View.GONE);
        nicknameView.setText(getString(R.string.not_logged_in));
        countView1.setText("0");
        countView2.setText("0");
        setLoginButtonVisible(false);
    }

    private void showProgress() {
        // Each call makes a new dialog and replaces the field, so hideProgress can cancel only the
        // latest one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading_data));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    final void showLoading() {
        showProgress();
    }

    /**
     * Clears the state flags and marks the user logged out in the theme shop API; autoClickPending
     * is not cleared.
     */
    final void resetState() {
        loginRequired = false;
        recommendShown = false;
        rechargeDone = false;
        orderDone = false;
        ThemeShopV3LauncherExAPI.setLoggedIn(
                context, false);
    }

    final void retryCheck() {
        // Refreshes at most once per set flag, because loginRequired is cleared right after.
        if (loginRequired) {
            Toast.makeText(context, context.getString(R.string.please_retry),
                    Toast.LENGTH_SHORT).show();
            refreshState();
            loginRequired = false;
        } else {
            Toast.makeText(context,
                    context.getString(R.string.this_page_no_need_retry),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Created during field setup, before onCreate; it gets this activity.
     */
    Handler handler = new PersonalCenterHandler(this);

    final void triggerPendingClick() {
        if (loginRequired && rechargeDone && orderDone && autoClickPending) {
            // Cleared before the click so the download view is clicked once per arming of the
            // flag.
            autoClickPending = false;
            contentView.findViewById(R.id.personal_download_view)
                    .performClick();
        }
    }

    private void handleTabAction(PersonalCenterTab tabType) {
        // PERSONAL_CENTER needs no action, because initViews already shows that layout.
        if (tabType == PersonalCenterTab.DAILY_FRESH_NEWS) {
            contentView.findViewById(R.id.personal_saved_view).performClick();

            // When opened from the launcher with a post URL, the screen closes right after the
            // saved view is clicked; fromLauncher is cleared first.
            if (fromLauncher && !TextUtils.isEmpty(postUrl)) {
                fromLauncher = false;
                finish();
            }
        }
    }

    // 请求登录广播
    private BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);

    private boolean loginReceiverRegistered = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes any dialog still showing so it does not outlive the activity.
            hideProgress();

            // This unregisters only if onCreate registered the receiver in this instance, so a
            // receiver that was never registered is not removed.
            if (loginReceiver != null && loginReceiverRegistered) {
                unregisterReceiver(loginReceiver);
                loginReceiverRegistered = false;
            }

            // Unbinds the shared static connection, so another instance that bound through it
            // loses it too.
            unbindDownloadService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
