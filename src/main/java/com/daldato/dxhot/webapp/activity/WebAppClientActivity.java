/*
 * Runs one web app full-screen in a WebView fragment. onCreate resolves the WebApp record from the
 * launching intent: ad and preview opens parse a serialized extra, and plain opens look up an id
 * in the store. It finishes early when there is no usable URL, and otherwise builds the window,
 * views and WebAppFragment with the start URL. Menu choices come back through onActivityResult and
 * are sent by view id to bookmark, menu-button, rotation, share, navigation and exit actions. A
 * shuffled run of tips shows while the first page loads. Static access methods expose private
 * state such as the tip list, order and index.
 */
package com.daldato.dxhot.webapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhot.webapp.data.WebApp;
import com.daldato.dxhot.webapp.view.RotateView;
import com.daldato.dxhot.webapp.view.WebAppMainView;
import com.daldato.dxhot.webapp.view.WebAppTopBar;
import com.daldato.dxhot.webapp.view.WebAppWebContent;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.UrlHelper;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.TipsRunnable;
import com.daldato.launcher.exported.MenuToggleClickListener;
import com.daldato.launcher.exported.InstallClickListener;
import com.daldato.launcher.exported.TopBarBackClickListener;
import com.daldato.launcher.exported.TopBarEventRunnable;
import com.daldato.launcher.exported.TopBarRefreshRunnable;
import com.daldato.launcher.exported.WebAppFragment;
import com.daldato.launcher.exported.WebAppBookmark;
import com.daldato.launcher.exported.BookmarkStore;
import com.daldato.launcher.exported.WebAppStore;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.WebAppParser;
import com.daldato.launcher.exported.AppLauncher;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

public class WebAppClientActivity extends FragmentActivity {

    /**
     * Set by loadWebAppFromIntent; stays null when the store lookup fails or the open type is not
     * recognized, and checkWebAppValid then finishes the activity.
     */
    public WebApp webApp;
    public WebAppStore webAppStore;

    private WebAppMainView mainView;
    private WebAppTopBar topBar;
    private ImageView menuToggle;
    private WebAppWebContent webContent;
    private WebAppFragment webAppFragment;

    /**
     * True while toggleRotationLock has pinned the screen to its current orientation; it only
     * changes for apps whose orientation is 0.
     */
    private boolean rotated;
    private View progressBar;

    private Random random = new Random();

    private TextView tipsView;
    private String[] tips = null;
    /**
     * Number of tips in rotation, which can be one less than the tips array (see startTips); it
     * also sizes tipOrder.
     */
    private int tipCount = 0;
    /**
     * A random permutation of 0..tipCount-1, built by shuffleTipOrder.
     */
    private int[] tipOrder = null;
    private int tipIndex = 0;

    /**
     * Cleared in initViews for the open-new-window action, which turns startTips, stopTips and
     * hideTips into no-ops.
     */
    protected boolean tipsEnabled = true;

    private Runnable tipRunnable = new TipsRunnable(this);

    /**
     * "ad" or "preview" when the intent carries a recognized extra_open_type, otherwise null for a
     * normal open.
     */
    private String openType;
    private String adTitle;
    private String adUrl;

    public Handler handler = new Handler();

    /**
     * -1 means no menu key has been handled yet; later releases within 1000 ms of the last handled
     * one are ignored.
     */
    private long lastMenuKeyTime = -1;

    /**
     * Set in onStart and reset to -1 once onStop has reported the visible time.
     */
    private long startTime = -1;

    public static TextView accessTipsView(WebAppClientActivity activity) {
        return activity.tipsView;
    }

    public static int accessTipIndex(WebAppClientActivity activity) {
        return activity.tipIndex;
    }

    public static int accessTipCount(WebAppClientActivity activity) {
        return activity.tipCount;
    }

    public static String[] accessTips(WebAppClientActivity activity) {
        return activity.tips;
    }

    public static int[] accessTipOrder(WebAppClientActivity activity) {
        return activity.tipOrder;
    }

    /**
     * Post-increment: returns the current index and then advances it, so successive calls give 0,
     * 1, 2 and so on, with no wrap-around here.
     */
    public static int accessAndIncrementTipIndex(WebAppClientActivity activity) {
        return activity.tipIndex++;
    }

    public static Runnable accessTipRunnable(WebAppClientActivity activity) {
        return activity.tipRunnable;
    }

    public static WebAppFragment accessWebAppFragment(WebAppClientActivity activity) {
        return activity.webAppFragment;
    }

    public static boolean accessRotated(WebAppClientActivity activity) {
        return activity.rotated;
    }

    public static boolean accessIsOfflinePage(WebAppClientActivity activity) {
        return activity.isOfflinePage();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The store must exist before loadWebAppFromIntent, because the normal path looks the app
        // up in it.
        webAppStore = AppLauncher.getWebAppStore(getApplicationContext());
        loadWebAppFromIntent();
        checkWebAppValid();
        // checkWebAppValid may have called finish(); every later step dereferences webApp, so it
        // stops here.
        if (isFinishing()) {
            return;
        }
        // Window features must be requested before setContentView, so this has to come before the
        // content view is set.
        applyWindowFlags();
        mainView = WebAppMainView.fromXML(getApplicationContext());
        setContentView(mainView);
        initViews(bundle);
        applyWebAppOrientation();
        // Apps already in the store start with the top bar's installed flag set to false;
        // installWebApp later sets it to true.
        if (webAppStore.isInstalled(webApp.id)) {
            setTopBarProgress(false);
        }
        refreshTopBar();
    }

    protected void loadWebAppFromIntent() {

        Intent i = this.getIntent();
        // Only "ad" and "preview" assign webApp on this branch; any other value leaves it null,
        // and onCreate then finishes.
        if (i.hasExtra("extra_open_type")) {
            String extra_open_type = i.getStringExtra("extra_open_type");
            if ("ad".equals(extra_open_type)) {
                openType = extra_open_type;
                adUrl = i.getStringExtra("extra_ad_url");
                adTitle = i.getStringExtra("extra_ad_title");

                // For ads the WebApp is built from the serialized extra, not read from the store,
                // so it may not be installed.
                webApp = WebAppParser.parse(i.getStringExtra("extra_webapp"));

                StatsReporter.report("ad|" + webApp.id);
            } else if ("preview".equals(extra_open_type)) {
                openType = extra_open_type;

                webApp = WebAppParser.parse(i.getStringExtra("extra_webapp"));

                StatsReporter.report("preview|" + webApp.id);
            }

        } else {
            // On the normal path extra_webapp holds an app id rather than a serialized app.
            String webappid = i.getStringExtra("extra_webapp");
            webApp = webAppStore.getWebApp(webappid);
        }
    }

    public void checkWebAppValid() {
        // A URL made only of spaces trims to length 0 and also finishes the activity.
        if (webApp == null || webApp.url == null || webApp.url.trim().length() == 0) {
            finish();
        }
    }

    public void applyWindowFlags() {
        if (webApp.fullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 应用网页应用的屏幕方向设置
     */
    public void applyWebAppOrientation() {
        // webApp.orientation 1 means portrait, 2 landscape, and 0 user-chosen; any other value
        // keeps this USER default.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        switch (webApp.orientation) {
            case 1:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 2:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                break;
        }
        this.setRequestedOrientation(orientation);
    }

    /**
     * 应用当前屏幕方向
     */
    public void applyConfigOrientation() {
        // Pins the requested orientation to whatever the screen shows now; a configuration that is
        // neither portrait nor landscape falls back to portrait.
        int configOrientation = getResources().getConfiguration().orientation;
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        switch (configOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
        this.setRequestedOrientation(orientation);
    }

    private void toggleRotationLock() {
        // Only apps with orientation 0 can be locked and unlocked; fixed-orientation apps are left
        // as they are, but the event is still reported.
        if (webApp.orientation == 0) {
            if (rotated) {
                applyWebAppOrientation();
                rotated = false;
            } else {
                applyConfigOrientation();
                rotated = true;
            }
        }
        StatsReporter.report("rotateLock|" + webApp.id);
    }

    /**
     * Request codes that tell onActivityResult whether a result came from the menu or from the
     * add-bookmark page.
     */
    private static final int REQ_CODE_MENU = 100;

    private static final int REQ_BOOKMARK = 200;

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A menu result carries either a menu item view id in "_id" or, when "_id" is absent (-1),
        // a bookmark URL to open.
        if (requestCode == REQ_CODE_MENU && resultCode == RESULT_OK && data != null) {
            int id = data.getIntExtra("_id", -1);
            if (id != -1) {
                if (id == R.id.webapp_setting_bookmark) {
                    addBookmark();
                } else if (id == R.id.webapp_setting_fullscreen) {
                    toggleMenuVisibility();
                } else if (id == R.id.webapp_setting_rotate) {
                    toggleRotationLock();
                } else if (id == R.id.webapp_setting_share) {
                    share();
                } else if (id == R.id.webapp_setting_back) {
                    goBack2();
                } else if (id == R.id.webapp_setting_fresh) {
                    reloadPage();
                } else if (id == R.id.webapp_setting_homepage) {
                    goHome();
                } else if (id == R.id.webapp_setting_exit) {
                    StatsReporter.report("menuQuit|" + webApp.id);
                    finish();
                }
            } else {
                // 打开书签的链接
                String url = data.getStringExtra("url");
                // The bookmark URL loads in the current WebView without appendCommonParams.
                if (url != null) {
                    StatsReporter.report("favorClick|" + webApp.id + "|" + url);
                    webAppFragment.getWebView().loadUrl(url);
                }
            }
        } else if (requestCode == REQ_BOOKMARK && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("url");
            // Only reported; url may be null and then goes into the report as the text "null".
            StatsReporter.report("favor|" + webApp.id + "|" + url);
        }
    }

    private void reloadPage() {
        getWebAppFragment().reload();
        StatsReporter.report("reload|" + webApp.id);
    }

    protected void toggleMenuVisibility() {
        // The choice is saved under web_app_hide_menu so initViews can restore it; that restore
        // uses INVISIBLE, while this toggle uses GONE.
        if (menuToggle.getVisibility() == View.VISIBLE) {
            menuToggle.setVisibility(View.GONE);
            webAppStore.setBoolean("web_app_hide_menu", true);
            StatsReporter.report("hideMenu|" + webApp.id);
        } else {
            menuToggle.setVisibility(View.VISIBLE);
            webAppStore.setBoolean("web_app_hide_menu", false);
            StatsReporter.report("showMenu|" + webApp.id);
        }
    }

    private boolean isOfflinePage() {
        String url = webAppFragment.getWebView().getUrl();
        if (url != null && url.startsWith("file:///")) {
            if (url.indexOf("nonetwork.html") != -1 || url.indexOf("timeout.html") != -1)
                return true;
        }
        return false;
    }

    private void goHome() {
        WebView webView = webAppFragment.getWebView();
        // Does nothing but report when the current URL already equals the home URL or is unknown.
        if (webView != null && webApp != null && webView.getUrl() != null && !webView.getUrl().equals(webApp.url)) {
            if (webView.canGoBack()) {
                WebBackForwardList bfList = webView.copyBackForwardList();
                int curIndex = bfList.getCurrentIndex();
                // Walks back from the entry before the current one to find the nearest earlier
                // copy of the home URL. For example, with the current entry at 5 and home at 2,
                // steps = 2 - 5 = -3, so the WebView goes back three entries.
                for (int i = curIndex - 1; i >= 0; i--) {
                    WebHistoryItem item = bfList.getItemAtIndex(i);
                    if (item.getUrl().equals(webApp.url)) {
                        int steps = i - curIndex;
                        webView.goBackOrForward(steps);
                        return;
                    }
                }
                // If the home URL is not in the back history, it is loaded fresh as a new entry.
                webView.loadUrl(webApp.url);
            } else {
                webView.loadUrl(webApp.url);
            }
        }
        StatsReporter.report("homepage|" + webApp.id);
    }

    private void goBack2() {
        // Does nothing when there is no history to go back to, but the event is still reported.
        if (webAppFragment.getWebView().canGoBack()) {
            webAppFragment.getWebView().goBack();
        }
        StatsReporter.report("back|" + webApp.id);
    }

    protected void share() {
        if (webAppFragment == null || webAppFragment.getWebView() == null) {
            return;
        }
        String title = webAppFragment.getWebView().getTitle();
        // An empty or missing page title is replaced by a default share string.
        if (title == null || "".equals(title)) {
            title = getString(R.string.web_app_share_good);
        }
        String url = webAppFragment.getWebView().getUrl();
        // A null URL is sent as "" so the share screen always receives a string.
        if (url == null) {
            url = "";
        }

        Intent intent = new Intent(this, WebAppShareGridsActivity.class);
        intent.putExtra("iconKey", webApp.iconKey);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        StatsReporter.report("share|" + webApp.id);
    }

    // 添加书签
    private void addBookmark() {
        if (webAppFragment == null || webAppFragment.getWebView() == null) {
            return;
        }
        if (webAppFragment.getWebView().getUrl() == null || "".equals(webAppFragment.getWebView().getUrl())) {
            Toast.makeText(this, R.string.web_app_bookmark_cannot_add, Toast.LENGTH_SHORT).show();
            return;
        }

        WebView webView = webAppFragment.getWebView();

        // An id greater than 0 means the URL is already bookmarked, so no add page is opened.
        long id = BookmarkStore.getInstance(this).findBookmarkId(webView.getUrl());
        if (id > 0) {
            Toast.makeText(this, R.string.web_app_bookmark_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        String title = webView.getTitle();
        if (title == null || title.length() == 0) {
            title = getString(R.string.web_app_bookmark_title_default);
        }

        Intent intent = new Intent(this, WebAppAddBookmarkPage.class);
        intent.putExtra("url", webView.getUrl());
        intent.putExtra("title", title);
        intent.putExtra("appid", webApp.id);
        // Its result comes back under REQ_BOOKMARK and is only reported.
        startActivityForResult(intent, REQ_BOOKMARK);
    }

    /**
     * 初始化顶栏
     */
    public void refreshTopBar() {
        if (webApp.icon != null) {
            topBar.setIcon(webApp.icon);
        }
        // Ad opens show the ad's title instead of the app name.
        if (openType != null && "ad".equals(openType)) {
            topBar.setTitle(adTitle);
        } else {
            topBar.setTitle(webApp.name);
        }
    }

    private void startTips() {

        if (!tipsEnabled) {
            return;
        }

        tipsView = (TextView) findViewById(R.id.tips);
        tipsView.setVisibility(View.VISIBLE);

        tips = getResources().getStringArray(R.array.webapp_tips);
        // Installed apps leave out the last tip: with 5 tips, tipCount is 4, and only indices 0 to
        // 3 are shuffled and shown.
        if (webAppStore.isInstalled(webApp.id)) {
            tipCount = tips.length - 1;
        } else {
            tipCount = tips.length;
        }

        if (DebugConfig.DEBUG) {
            Logger.debug("initTips : " + tipCount + "   " + Arrays.toString(tips));
        }

        shuffleTipOrder(tipCount);
        tipIndex = 0;
        // Posted with no delay, so the first tip is handled on the next pass of the main loop.
        handler.post(tipRunnable);
    }

    private void stopTips() {
        // Relies on startTips having set tipsView, which it does whenever tipsEnabled is true.
        if (tipsEnabled) {
            tipsView.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(tipRunnable);
        }
    }

    private void hideTips() {
        // Acts only while the tips are still visible, so repeated hideLoading calls are harmless.
        if (tipsEnabled && tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
        }
    }

    private void shuffleTipOrder(final int count) {
        // Fisher-Yates shuffle. The array is sized from the tipCount field, and the only caller
        // passes that same value as count.
        tipOrder = new int[tipCount];
        for (int i = 0; i < count; i++)
            tipOrder[i] = i;
        // Each step swaps slot i with a random slot j in [0, i]. With count 3, it might go i=2,
        // j=0 then i=1, j=1, turning 0,1,2 into 2,1,0.
        for (int i = count - 1; i >= 0; i--) {
            int j = random.nextInt(i + 1);
            int temp = tipOrder[i];
            tipOrder[i] = tipOrder[j];
            tipOrder[j] = temp;
        }
    }

    private void initViews(Bundle saved) {
        String action = getIntent().getAction();
        // Windows opened with the new-window action never show tips.
        if (action != null && action.equals("com.daldato.webapp.action.openNewWindow")) {
            tipsEnabled = false;
        }

        startTips();

        progressBar = findViewById(R.id.progress_bar);
        ((RotateView) progressBar).setDrawable(getResources().getDrawable(R.drawable.webapp_loading));
        ((RotateView) progressBar).startRotate(0.5f, true);
        // The spinner starts rotating but stays hidden until showLoading.
        progressBar.setVisibility(View.GONE);

        menuToggle = (ImageView) findViewById(R.id.toggle_menu);
        // Made visible here, then overridden by the saved web_app_hide_menu preference below.
        menuToggle.setVisibility(View.VISIBLE);
        menuToggle.setOnClickListener(new MenuToggleClickListener(this));

        // 设置是否显示菜单按钮
        if (webAppStore.getBoolean("web_app_hide_menu")) {
            menuToggle.setVisibility(View.INVISIBLE);
        } else {
            menuToggle.setVisibility(View.VISIBLE);
        }

        topBar = (WebAppTopBar) findViewById(R.id.topbar);

        // Ad and preview opens switch the top bar into preview mode.
        if ("ad".equals(openType) || "preview".equals(openType)) {
            topBar.enablePreviewMode();
        }

        Button installButton = (Button) findViewById(R.id.install_button);
        Button backButton = (Button) findViewById(R.id.webapp_topbar_back_button);

        installButton.setOnClickListener(new InstallClickListener(this));
        backButton.setOnClickListener(new TopBarBackClickListener(this));

        webContent = (WebAppWebContent) findViewById(R.id.web_content);

        // On first creation a new fragment is added. On re-creation the fragment manager has
        // already restored it, so it is looked up by tag to avoid adding a duplicate.
        if (saved == null) {
            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction trans = mgr.beginTransaction();

            webAppFragment = new WebAppFragment();

            Bundle args = new Bundle();

            String outsideUrl = webApp.outsideUrl;
            // An outside URL is used only for installed apps and loads as given, without
            // appendCommonParams.
            if (outsideUrl != null && !"".equals(outsideUrl) && webAppStore.isInstalled(webApp.id)) {
                // 从外部URL进入
                if (AppConfig.LOG_ENABLED) {
                    Log.i("webapp", "Load Url: " + outsideUrl);
                }
                args.putCharSequence("url", outsideUrl);
            } else if (openType != null && "ad".equals(openType)) {
                // Ad opens load the ad URL, with the common parameters appended, instead of the
                // app's own URL.
                String loadUrl = UrlHelper.appendCommonParams(adUrl, this);
                if (AppConfig.LOG_ENABLED) {
                    Log.i("webapp", "Load Url: " + loadUrl);
                }
                args.putCharSequence("url", loadUrl);
            } else {
                // The default start URL is the app's url with the common parameters appended.
                String loadUrl = webApp.url;
                loadUrl = UrlHelper.appendCommonParams(loadUrl, this);
                if (AppConfig.LOG_ENABLED) {
                    Log.i("webapp", "Load Url: " + loadUrl);
                }
                args.putCharSequence("url", loadUrl);
            }
            args.putString("extra_webappid", webApp.id);
            // Ad and preview opens force the "NORMAL" cache mode; other opens use the app's own
            // cacheMode.
            args.putString("extra_webapp_caches",
                    ("ad".equals(openType) || "preview".equals(openType)) ? "NORMAL"
                            : webApp.cacheMode);
            if (webApp.permissions == null) {
                // When there are no permissions, an array with one empty string is passed instead
                // of null.
                args.putStringArray("extra_webapp_permission", new String[] {
                    ""
                });
            } else {
                args.putStringArray("extra_webapp_permission",
                        (String[]) webApp.permissions.toArray(new String[webApp.permissions.size()]));
            }
            webAppFragment.setArguments(args);

            // This tag must match the findFragmentByTag lookup used on re-creation.
            trans.add(R.id.web_content, webAppFragment, WEB_APP_FRAGMENT_TAG);
            trans.commit();
        } else {
            FragmentManager mgr = getSupportFragmentManager();
            webAppFragment = (WebAppFragment) mgr.findFragmentByTag(WEB_APP_FRAGMENT_TAG);
        }
    }

    public void onTopBarEvent(int state, String url, String titile, String backUrl) {
        // The parameters are not used; the update is queued on the top bar's view so it runs on
        // the UI thread.
        topBar.post(new TopBarEventRunnable(this));
    }

    public void postTopBarRefresh(final boolean canGoBack) {
        topBar.post(new TopBarRefreshRunnable(this));
    }

    @Override
    protected void onPause() {
        // Stops the tip handler; startTips is called only from initViews, so the tips do not come
        // back on resume.
        stopTips();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public WebAppFragment getWebAppFragment() {
        return webAppFragment;
    }

    private static final String WEB_APP_FRAGMENT_TAG = "WebAppFragment";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu key-down is consumed so that only the key-up handler acts on it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu releases are handled at most once every 1000 ms; a click on the menu button
            // opens the menu.
            if (lastMenuKeyTime == -1 || System.currentTimeMillis() - lastMenuKeyTime > 1000) {
                menuToggle.performClick();
                lastMenuKeyTime = System.currentTimeMillis();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles Back first, and the activity finishes only when it returns false.
        // If the fragment is null, Back does nothing.
        if (webAppFragment != null && !webAppFragment.handleBackPressed()) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Lets the fragment react before the activity finishes; this runs for every finish path,
        // including the menu exit item and checkWebAppValid.
        if (webAppFragment != null) {
            webAppFragment.onActivityFinish();
        }
        super.finish();
    }

    @Override
    public File getCacheDir() {
        // Cache-directory requests go to the application context, so all instances share one
        // directory.
        return getApplicationContext().getCacheDir();
    }

    public void installWebApp() {
        // Adds the app to the store and then flips the top bar into its installed state.
        webAppStore.install(webApp);
        setTopBarProgress(true);
        Toast.makeText(this, webApp.name + getResources().getString(R.string.webapp_installing),
                Toast.LENGTH_SHORT).show();
        StatsReporter.report("add|" + webApp.id + "|2");

        // Installing from an ad also saves the ad URL as a bookmark, using the app name as the
        // title when the ad title is null.
        if (openType != null && "ad".equals(openType)) {
            WebAppBookmark bookmark = new WebAppBookmark();
            bookmark.appId = webApp.id;
            bookmark.title = (adTitle == null) ? webApp.name : adTitle;
            bookmark.url = adUrl;
            bookmark.createTime = System.currentTimeMillis();
            bookmark.favicon = webApp.favicon;

            BookmarkStore.getInstance(getApplicationContext()).addBookmark(bookmark);
        }
    }

    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (progressBar != null) {
            // The first hideLoading call also ends the tips.
            progressBar.setVisibility(View.GONE);
        }
        hideTips();
    }

    public void setTopBarProgress(boolean isVisible) {
        topBar.setInstalled(isVisible);
    }

    @Override
    protected void onStart() {
        super.onStart();

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports milliseconds between onStart and onStop: started at 10000 and stopped at 25000
        // gives "15000|id". Resetting to -1 prevents reporting twice.
        if (startTime > 0) {
            StatsReporter.report((System.currentTimeMillis() - startTime) + "|" + webApp.id);
            startTime = -1;
        }

        // Only installed apps notify the fragment on stop.
        if (webAppStore.isInstalled(webApp.id) && webAppFragment != null)
            webAppFragment.onActivityStop();
    }
}
