/*
 * Opens one web app in its own window: it resolves the WebApp from the launching intent, finishes
 * at once if there is no usable URL, and otherwise builds a top bar, a progress spinner and a menu
 * toggle around a WebAppFragment that loads the page. For "ad" and "preview" launches the app is
 * parsed from an intent extra; for any other launch without an open type, the extra is an id
 * looked up in WebAppManager. Menu and bookmark choices come back through onActivityResult and are
 * dispatched to the page-control methods below. The fragment calls back into showProgress,
 * hideProgress, updateTopBarTitle and showLoadError while pages load. onStart and onStop bracket a
 * visit so that its duration is reported and, for installed apps, the last URL is saved.
 */
package com.daldato.launcher2.webapp;

import com.daldato.launcher2.config.ServerEnvironment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.stat.ComponentStat;
import com.daldato.launcher2.webapp.view.RotateView;
import com.daldato.launcher2.webapp.view.WebAppMainView;
import com.daldato.launcher2.webapp.view.WebAppTopBar;
import com.daldato.launcher2.webapp.view.WebAppWebContent;
import com.daldato.launcher2.util.UrlBuilder;
import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;

import java.io.File;

/**
 * Web 应用 Activity。对应每个应用的窗口，用于显示应用的 web 界面，其中包括应用工具条和一个 web
 * 应用组件。在 web 页面加载过程中向应用工具条设置标签、图标等。
 */
public class WebAppClientActivity extends FragmentActivity {

    /**
     * Web 应用数据对象
     */
    protected WebApp webApp;

    /**
     * 管理者
     */
    protected WebAppManager webAppStore;

    private WebAppMainView mainView;

    private WebAppTopBar topBar;

    private WebAppWebContent webContent;

    private View progressBar;

    private ImageView menuToggle;

    /**
     * Set in initViews, either new or found by tag after recreation; it is still null when
     * validateApp finishes the activity early, which is why finish and onBackPressed check it.
     */
    WebAppFragment fragment;

    /**
     * 方向锁定(当应用自身锁定时, landscapeLocked = false, 即不接受方向锁定命令)
     */
    boolean landscapeLocked;

    /**
     * 标记打开类型
     */
    private String openType;

    /**
     * 如果是从广告跳转过来，直接在Title上显示广告，而不是显示APP本身。
     */
    private String adTitle;

    /**
     * Page loaded instead of the app's own URL on an "ad" launch, and stored as a bookmark by
     * installApp.
     */
    private String adUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained before loadAppFromIntent, which needs it to look up apps by id.
        webAppStore = WebAppManager.getInstance(getApplicationContext());

        loadAppFromIntent();

        // validateApp may call finish(); returning here keeps the rest of onCreate from
        // dereferencing a null webApp or an empty URL.
        validateApp();
        if (isFinishing()) {
            return;
        }

        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        applyFullscreen();

        mainView = WebAppMainView.create(getApplicationContext());
        setContentView(mainView);

        initViews(savedInstanceState);

        applyOrientation();

        // An installed app does not show the top bar's loading state; installApp switches it on
        // after an install request.
        if (webAppStore.isInstalled(webApp.id)) {
            setTopBarLoading(false);
        }

        refreshTopBar();
    }

    /**
     * Fills webApp and openType from the intent. With open type "ad" or "preview", the app is
     * parsed from the "extra_webapp" string and openType is kept; with any other open type, both
     * stay null and validateApp finishes. With no open type, "extra_webapp" holds an id for
     * WebAppManager.getWebApp.
     */
    protected void loadAppFromIntent() {
        Intent intent = getIntent();

        if (intent.hasExtra("extra_open_type")) {
            String openType = intent.getStringExtra("extra_open_type");
            if ("ad".equals(openType)) {
                this.openType = openType;

                // 如果是从广告打开的, 取得对应的数据.
                adUrl = intent.getStringExtra("extra_ad_url");
                adTitle = intent.getStringExtra("extra_ad_title");

                String s = intent.getStringExtra("extra_webapp");
                webApp = WebAppParser.parse(s);

                if (webApp != null) {
                    ComponentStat.report("ad|" + webApp.id);
                }
            } else if ("preview".equals(openType)) {
                this.openType = openType;

                webApp = WebAppParser.parse(intent.getStringExtra("extra_webapp"));

                if (webApp != null) {
                    ComponentStat.report("preview|" + webApp.id);
                }
            }
        } else {
            String webappId = intent.getStringExtra("extra_webapp");

            webApp = webAppStore.getWebApp(webappId);
        }
    }

    /**
     * Finishes when there is no app, no URL, or a URL of only whitespace: "  ".trim() has length
     * 0.
     */
    public void validateApp() {
        if (webApp == null) {
            finish();
        } else if (webApp.url == null) {
            finish();
        } else if (webApp.url.trim().length() == 0) {
            finish();
        }
    }

    public void applyFullscreen() {
        if (webApp.fullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Maps the app's orientation code: 1 gives portrait, 2 gives landscape, and any other value, 0
     * included, lets the user's rotation settings decide.
     */
    public void applyOrientation() {
        int ori = ActivityInfo.SCREEN_ORIENTATION_USER;

        switch (webApp.orientation) {
            case 1:
                ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 2:
                ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }

        setRequestedOrientation(ori);
    }

    /**
     * Pins the window to whatever orientation it is in now, landscape or else portrait, which is
     * how the rotate lock freezes rotation.
     */
    public void restoreOrientation() {
        int ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }

        setRequestedOrientation(ori);
    }

    /**
     * landscapeLocked true means the window is pinned by restoreOrientation; toggling again
     * returns to the free USER mode. Apps with orientation 1 or 2 are left alone, but the stat is
     * still reported.
     */
    private void toggleRotateLock() {
        /*
         * only works when the web app does not fix its own orientation
         */
        if (webApp.orientation == 0) {
            if (landscapeLocked) {
                applyOrientation();
                landscapeLocked = false;
            } else {
                restoreOrientation();
                landscapeLocked = true;
            }
        }

        ComponentStat.report("rotateLock|" + webApp.id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent response) {
        // Request 100 returns from the menu or the bookmark list. An "_id" extra holds the view id
        // of the chosen menu item, while -1 means the bookmark list returned a "url" to open in
        // the current WebView.
        if (requestCode == 100 && resultCode == RESULT_OK
                && response != null) {
            int ret = response.getIntExtra("_id", -1);
            if (ret != -1) { // 调出的是菜单
                switch (ret) {
                    case R.id.web_app_setting_bookmark:
                        addBookmark();
                        break;
                    case R.id.web_app_setting_fullscreen:
                        toggleMenuBar();
                        break;
                    case R.id.web_app_setting_rotate:
                        toggleRotateLock();
                        break;
                    case R.id.web_app_setting_share:
                        sharePage();
                        break;
                    case R.id.web_app_setting_back:
                        goBackPage();
                        break;
                    case R.id.web_app_setting_fresh:
                        reloadPage();
                        break;
                    case R.id.web_app_setting_homepage:
                        goHomePage();
                        break;
                    case R.id.web_app_setting_exit:
                        ComponentStat.report("menuQuit|" + webApp.id);
                        finish();
                        break;
                }
            } else { // 调出的是收藏页
                String url = response.getStringExtra("url");
                if (url != null) {
                    ComponentStat.report("favorClick|" + webApp.id + "|" + url);
                    fragment.getWebView().loadUrl(url);
                }
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK
                && response != null) { // 调出的是添加收藏页
            String url = response.getStringExtra("url");
            ComponentStat.report("favor|" + webApp.id + "|" + url);
        }
    }

    private void reloadPage() {
        getFragment().reloadPage();
        ComponentStat.report("reload|" + webApp.id);
    }

    /**
     * Flips the floating menu button and persists the choice under "web_app_hide_menu", which
     * initViews reads on the next launch.
     */
    protected void toggleMenuBar() {
        if (menuToggle.getVisibility() == View.VISIBLE) {
            menuToggle.setVisibility(View.GONE);
            webAppStore.putBoolean("web_app_hide_menu", true);
            ComponentStat.report("hideMenu|" + webApp.id);
        } else {
            menuToggle.setVisibility(View.VISIBLE);
            webAppStore.putBoolean("web_app_hide_menu", false);
            ComponentStat.report("showMenu|" + webApp.id);
        }
    }

    final boolean isErrorPage() {
        String url = fragment.getWebView().getUrl();
        return (url != null && url.startsWith("file:///") && (url.indexOf(
                "nonetwork.html") != -1 || url.indexOf("timeout.html") != -1));
    }

    /**
     * 若当前页非app首页，回退到历史中的app首页，历史中没有则加载app首页
     */
    private void goHomePage() {
        // Searches back history only. For example, with the current index 3 and the home URL at
        // index 1, it calls goBackOrForward(-2); if no earlier entry matches, it loads the home
        // URL fresh, which adds a new history entry.
        WebView view = fragment.getWebView();
        if (!view.getUrl().equals(webApp.url)) {
            if (!view.canGoBack()) {
                view.loadUrl(webApp.url);
            } else {
                WebBackForwardList list = view.copyBackForwardList();
                int currIndex = list.getCurrentIndex();
                for (int i = currIndex - 1; i >= 0; i--) {
                    if (list.getItemAtIndex(i).getUrl().equals(webApp.url)) {
                        view.goBackOrForward(i - currIndex);
                        return;
                    }
                }
                view.loadUrl(webApp.url);
            }
        }
        ComponentStat.report("homepage|" + webApp.id);
    }

    /**
     * Does nothing at the first history entry, but still reports the tap.
     */
    private void goBackPage() {
        if (fragment.getWebView().canGoBack()) {
            fragment.getWebView().goBack();
        }
        ComponentStat.report("back|" + webApp.id);
    }

    /**
     * 分享功能
     */
    protected void sharePage() {
        // An empty page title falls back to a generic string so the shared text is never blank;
        // "sms_body" carries the same text for SMS apps, which read that extra.
        if (fragment != null && fragment.getWebView() != null) {

            // 标题
            String title = fragment.getWebView().getTitle();
            if (title == null || "".equals(title)) {
                title = getString(R.string.web_app_share_good);
            }

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.web_app_share, title));
            sharingIntent.putExtra("sms_body", getString(R.string.web_app_share, title));
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            // startActivity throws ActivityNotFoundException when nothing can handle the chooser;
            // that case is caught so the activity keeps running.
            try {
                startActivity(Intent.createChooser(sharingIntent,
                                getString(R.string.web_app_choosertitle_sharevia))
                );
            } catch (ActivityNotFoundException e) {
                // Do not crash if no activity can handle the share
            }

            ComponentStat.report("share|" + webApp.id);

        }
    }

    private void addBookmark() { // 添加收藏记录
        // A page with a null or empty URL cannot be bookmarked, and the user gets a toast instead.
        if (fragment != null && fragment.getWebView() != null) {
            if (fragment.getWebView().getUrl() != null && !"".equals(fragment.getWebView().getUrl())) {

                WebView webView = fragment.getWebView();
                long bookmarkId = BookmarkDao.getInstance(this).findIdByUrl(webView.getUrl());
                // findIdByUrl returns an id above 0 when the URL is already stored, because
                // bookmark URLs are unique.
                if (bookmarkId > 0l) {
                    Toast.makeText(this, R.string.web_app_bookmark_exist, Toast.LENGTH_SHORT).show();
                    // 因为url不允许有相同, 所以存在相同的就不能添加
                } else {
                    // 获得当前页面的标题
                    String title = webView.getTitle();

                    if (title == null || title.length() == 0) {
                        title = getString(R.string.web_app_bookmark_title_default);
                    }

                    // 不存在就添加
                    Intent intent = new Intent(this, WebAppAddBookmarkPage.class);
                    intent.putExtra("url", webView.getUrl());
                    intent.putExtra("title", title);
                    intent.putExtra("appid", webApp.id);
                    startActivityForResult(intent, 200);
                }
            } else { // 收藏没有url的网页
                Toast.makeText(this, R.string.web_app_bookmark_cannot_add, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A launch from an ad titles the bar with the ad's title rather than the app's name.
     */
    public void refreshTopBar() {
        if (webApp.icon != null) {
            topBar.setIcon(webApp.icon);
        }

        if (openType != null && "ad".equals(openType)) {
            topBar.setTitle(adTitle);
        } else {
            topBar.setTitle(webApp.name);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        // The progress view is a RotateView spinner that starts hidden; the fragment shows it
        // through showProgress.
        progressBar = findViewById(R.id.progress_bar);
        ((RotateView) progressBar).setDrawable(getResources().getDrawable(R.drawable.webapp_loading));
        ((RotateView) progressBar).setRotateView(0.5f, true);
        progressBar.setVisibility(View.GONE);

        menuToggle = (ImageView) findViewById(R.id.toggle_menu);
        menuToggle.setOnClickListener(new ToggleMenuListener(this));

        if (webAppStore.getBoolean("web_app_hide_menu")) {
            menuToggle.setVisibility(View.GONE);
        } else {
            menuToggle.setVisibility(View.VISIBLE);
        }

        topBar = (WebAppTopBar) findViewById(R.id.topbar);

        // 从广告或预览打开时显示安装按钮
        if ("ad".equals(openType) || "preview".equals(openType)) {
            topBar.showInstallButton();
        }

        Button btnInstall = (Button) findViewById(R.id.install_button);
        Button btnCancel = (Button) findViewById(R.id.webapp_topbar_back_button);

        btnInstall.setOnClickListener(new InstallClickListener(this));
        btnCancel.setOnClickListener(new BackClickListener(this));

        webContent = (WebAppWebContent) findViewById(R.id.web_content);

        // The fragment is created only on a fresh start. After a configuration change the
        // FragmentManager has already recreated it, and it is found by the same "WebAppFragment"
        // tag used here.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fragment = new WebAppFragment();
            Bundle params = new Bundle();

            // 已安装且有起始地址时优先加载该地址
            String url = webApp.startUrl;
            // URL priority: an installed app with a non-empty startUrl loads that URL unchanged;
            // otherwise an ad launch loads adUrl, and any other launch loads webApp.url, both with
            // UrlBuilder's common parameters added.
            if (url != null && !"".equals(url) && webAppStore.isInstalled(webApp.id)) {

                if (ServerEnvironment.debugEnabled) {
                    Log.i("webapp", "Load Url: " + url);
                }

                params.putCharSequence("url", url);
            } else {
                if (openType != null && "ad".equals(openType)) {
                    String adLoadUrl = UrlBuilder.appendCommonParams(this, adUrl);
                    params.putCharSequence("url", adLoadUrl);
                    if (ServerEnvironment.debugEnabled) {
                        Log.i("webapp", "Load Url: " + adLoadUrl);
                    }
                } else {
                    String wurl = UrlBuilder.appendCommonParams(this, webApp.url);
                    params.putCharSequence("url",
                            wurl);
                    if (ServerEnvironment.debugEnabled) {
                        Log.i("webapp", "Load Url: " + wurl);
                    }
                }
            }

            params.putString("extra_webappid", webApp.id);
            // Ad and preview launches always use "NORMAL" caching, whatever cache mode the app
            // declares.
            boolean adOrPreview = "ad".equals(openType) ||
                    "preview".equals(openType);
            params.putString("extra_webapp_caches",
                    adOrPreview ? "NORMAL" : webApp.cacheMode);
            // A null permission list still yields a one-element array holding "", so the fragment
            // always receives a non-null array.
            if (webApp.permissions == null) {
                params.putStringArray("extra_webapp_permission", new String[]{""});
            } else {
                params.putStringArray("extra_webapp_permission",
                        webApp.permissions.toArray(new String[webApp.permissions.size()]));
            }

            fragment.setArguments(params);
            ft.add(R.id.web_content, fragment,
                    "WebAppFragment");
            ft.commit();

        } else {
            // Fragment 已经重建
            fragment = (WebAppFragment) getSupportFragmentManager().findFragmentByTag(
                    "WebAppFragment");
        }
    }

    /**
     * Ignores all its arguments and posts HideProgressTask to the top bar, so the task runs on the
     * UI thread.
     */
    public void updateTopBarTitle(int level, String title, String manager, String playingURL) {
        topBar.post(new HideProgressTask(this));
    }

    /**
     * Ignores the error flag and posts ShowProgressTask to the top bar.
     */
    public void showLoadError(boolean error) {
        topBar.post(new ShowProgressTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public WebAppFragment getFragment() {
        return fragment;
    }

    /**
     * -1 means the menu key has not been released yet in this activity.
     */
    private long lastMenuKeyTime = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key on press so it is handled only once, on release.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Debounces the menu key to one toggle per second: a release 800 ms after the previous
        // accepted one is ignored, and one after 1200 ms clicks the toggle.
        if (keyCode == KeyEvent.KEYCODE_MENU
                && (lastMenuKeyTime == -1
                || (System.currentTimeMillis() - lastMenuKeyTime) > 1000)) {
            menuToggle.performClick();

            lastMenuKeyTime = System.currentTimeMillis();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 拦截返回事件. 如果返回键需要返回前一页,则直接跳转到上一页.
     * 如果点击返回键关闭当前页面,则直接调用finish方法.
     */
    @Override
    public void onBackPressed() {
        // Back first asks the fragment to navigate its history; the activity closes only when the
        // fragment reports nothing left to go back to.
        if (fragment != null) {
            if (!fragment.goBackIfPossible()) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // Releases the fragment before the framework finish.
        if (fragment != null) {
            fragment.release();
        }
        super.finish();
    }

    /**
     * 重载getCacheDir返回Application Context的缓存目录
     */
    @Override
    public File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }

    /**
     * 安装App.
     */
    public void installApp() {
        // Shows the loading state and a toast straight after the install request, and reports the
        // "add" event with a fixed trailing value of 2.
        webAppStore.install(webApp);
        setTopBarLoading(true);
        Toast.makeText(this,webApp.name + getResources().getString(R.string.webapp_installing),Toast.LENGTH_SHORT).show();
        ComponentStat.report("add|" + webApp.id + "|" + 2);

        // An ad launch also saves the ad page as a bookmark, titled with the ad title or, failing
        // that, the app name.
        if (openType != null && "ad".equals(openType)) { // 保存广告链接到数据库
            BookmarkItem bookmarkEntry = new BookmarkItem();
            bookmarkEntry.appId = webApp.id;
            bookmarkEntry.title = adTitle == null ? webApp.name : adTitle;
            bookmarkEntry.url = adUrl;
            bookmarkEntry.createdTime = System.currentTimeMillis();

            BookmarkDao.getInstance(getApplicationContext()).insert(bookmarkEntry);
        }
    }

    public void showProgress() {
        // progressBar is null until initViews runs.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setTopBarLoading(boolean loading) {
        topBar.setLoading(loading);
    }

    /**
     * -1 marks that no visible session is being timed.
     */
    private long startTime = -1;

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Reports the visit length in milliseconds, then resets the start time so a later onStop
        // without a new onStart does not report again.
        if (startTime > 0) {
            ComponentStat.report((System.currentTimeMillis() - startTime) + "|" + webApp.id);
            startTime = -1;
        }
        // we will sync the last url when stop
        if (webAppStore.isInstalled(webApp.id) && fragment != null) {
            fragment.syncLastUrl();
        }
    }

}
