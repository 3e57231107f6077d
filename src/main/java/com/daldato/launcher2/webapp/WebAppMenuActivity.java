/*
 * Shows a two-tab menu, settings then bookmarks, in a TabHost whose pages are held in a ViewPager
 * through WebAppTabHelper. Launch flags are read once from the intent extras in onCreate, and the
 * two fragments query them through the getters. The selected tab tag is saved in
 * onSaveInstanceState and restored in onCreate. The menu key and the back key do not close the
 * screen directly; each starts a slide-out animation, at most once per 1000 ms, and schedules
 * TabsAnimationEndRunnable shortly before that animation ends. onPostResume posts
 * PostResumeRunnable on the tab host.
 */
package com.daldato.launcher2.webapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * 网页应用菜单页面，是一个独立的Activity。
 */
public class WebAppMenuActivity extends FragmentActivity {

    private TabHost tabHost;

    private ViewPager pager;

    private WebAppTabHelper tabHelper;

    /**
     * Indicator views in tab order, index 0 for settings and index 1 for bookmarks;
     * updateTabIndicators relies on this order.
     */
    private ArrayList indicatorViews;

    /**
     * -1 means the key has not been handled yet. Otherwise it holds the time of the last accepted
     * press, so repeats within 1000 ms are ignored.
     */
    private long lastMenuKeyTime = -1;

    private long lastBackTime = -1;

    private String appId;

    private boolean hideMenu;

    private boolean goBack;

    private boolean rotateLocked;

    private boolean autoRotate;

    private boolean installed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing appid becomes the empty string, so getAppId never hands null to the bookmark
        // fragment.
        appId = getIntent().getStringExtra("appid");
        if (appId == null) {
            appId = "";
        }

        // Each flag defaults to false when the caller leaves it out.
        hideMenu = getIntent().getBooleanExtra("hide_menu", false);
        goBack = getIntent().getBooleanExtra("goback", false);
        rotateLocked = getIntent().getBooleanExtra("lock", false);
        autoRotate = getIntent().getBooleanExtra("auto", false);
        installed = getIntent().getBooleanExtra("installed", false);

        final boolean isFullscreen = getIntent().getBooleanExtra("fullscreen", false);
        // The window flag is set before setupViews inflates the layout.
        if (isFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setupViews();

        // This has to come after setupViews, because tabHost only exists once initTabs has run. On
        // a first launch there is no bundle and the first tab stays selected.
        if (savedInstanceState != null) {
            // Restore the previously serialized current tab tag.
            String currentTabTag = savedInstanceState.getString("tab");
            tabHost.setCurrentTabByTag(currentTabTag);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tag is "setting" or "bookmark", matching the specs created in initTabs.
        outState.putString("tab", tabHost.getCurrentTabTag()); // save the
                                                               // tab
                                                               // selected
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
        initTabs();
    }

    private void initTabs() {
        setContentView(R.layout.web_app_menu);
        getWindow().getDecorView().setOnTouchListener(new DecorTouchListener(this));

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is required for a TabHost looked up by id outside a TabActivity, and it must be
        // called before any tab is added.
        tabHost.setup();

        pager = (ViewPager) findViewById(R.id.pager);

        tabHelper = new WebAppTabHelper(this, this, tabHost, pager);

        TabSpec tabSpec = tabHost.newTabSpec("setting");
        indicatorViews = new ArrayList();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabIndicatorView = inflater.inflate(R.layout.web_app_menu_tab_indicator, null);
        TextView label = (TextView) tabIndicatorView.findViewById(R.id.tab_label);
        label.setText(R.string.web_app_menu_tab_setting);
        tabSpec.setIndicator(tabIndicatorView);
        indicatorViews.add(tabIndicatorView);
        // This intent is reused for the second tab. setClassName replaces the class, but the
        // NEW_TASK flag stays on it.
        Intent intent = new Intent();
        intent.setClassName(this, WebAppMenuSettingFragment.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tabSpec.setContent(intent);
        tabHelper.addTab(tabSpec, WebAppMenuSettingFragment.class, null);

        tabSpec = tabHost.newTabSpec("bookmark");
        tabIndicatorView = inflater.inflate(R.layout.web_app_menu_tab_indicator, null);
        label = (TextView) tabIndicatorView.findViewById(R.id.tab_label);
        label.setText(R.string.web_app_menu_tab_bookmark);
        tabSpec.setIndicator(tabIndicatorView);
        indicatorViews.add(tabIndicatorView);
        intent.setClassName(this, WebAppMenuBookmarkFragment.class.getName());
        intent.putExtra("appid", appId);
        tabSpec.setContent(intent);
        tabHelper.addTab(tabSpec, WebAppMenuBookmarkFragment.class, null);

        // Starts with the settings tab highlighted.
        updateTabIndicators(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public String getAppId() {
        return appId;
    }

    public boolean isHideMenu() {
        return hideMenu;
    }

    public boolean isGoBack() {
        return goBack;
    }

    public boolean isRotateLocked() {
        return rotateLocked;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * Only two tabs are handled: index 0 highlights the first and any other index highlights the
     * second. For example, index 1 gives bookmarks white text with a visible indicator, and
     * settings gray text with an invisible indicator. With fewer than two views the method does
     * nothing.
     */
    void updateTabIndicators(int index) {
        if (indicatorViews.size() < 2) {
            return;
        }

        View selectedView, unselectedView;
        if (index == 0) {
            selectedView = (View) indicatorViews.get(0);
            unselectedView = (View) indicatorViews.get(1);
        } else {
            selectedView = (View) indicatorViews.get(1);
            unselectedView = (View) indicatorViews.get(0);
        }

        selectedView.findViewById(R.id.tab_indicator).setVisibility(View.VISIBLE);
        unselectedView.findViewById(R.id.tab_indicator).setVisibility(View.INVISIBLE);

        TextView label = (TextView) selectedView.findViewById(R.id.tab_label);
        label.setTextColor(Color.WHITE);
        label = (TextView) unselectedView.findViewById(R.id.tab_label);
        label.setTextColor(Color.GRAY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu key-down is consumed by returning true, so the matching key-up arrives in onKeyUp.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Throttles menu presses. For example, presses at 5000 ms and then 5600 ms are 600
                // ms apart, which is not over 1000, so the second is ignored.
                if (lastMenuKeyTime == -1 || (System.currentTimeMillis() - lastMenuKeyTime > 1000)) {
                    lastMenuKeyTime = System.currentTimeMillis();
                    animateTabs(false);
                }
                break;
            default:
                result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // When resuming, post slide room animation operation.
        tabHost.post(new PostResumeRunnable(this));
    }

    void animateTabs(boolean animateIn) {
        // setLayerType exists from API 11 on, so it is called only there, through
        // BitmapUtils.invokeMethod. Any exception is only printed and the animation still runs.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                int hardwareAccelerated = View.LAYER_TYPE_HARDWARE;
                BitmapUtils.invokeMethod(tabHost, "setLayerType", hardwareAccelerated);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!animateIn) {
            // Posted at 290 ms, just before the 300 ms duration set below.
            tabHost.postDelayed(new TabsAnimationEndRunnable(this), 290);
        }

        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation;
        TranslateAnimation translateAnimation;
        if (animateIn) {
            alphaAnimation = new AlphaAnimation(.80f, 1f);
            // Slide-in starts screen height minus 300 px below its place and rises to 0: on a 1920
            // px screen it moves from 1620 to 0. Slide-out moves from 0 down by the full screen
            // height.
            translateAnimation = new TranslateAnimation(0, 0, DisplayUtils.getScreenHeight(getApplicationContext()) - 300, 0);
            animationSet.setInterpolator(new DecelerateInterpolator(4));
        } else {
            alphaAnimation = new AlphaAnimation(1f, .80f);
            translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtils.getScreenHeight(getApplicationContext()));
            animationSet.setInterpolator(new AccelerateInterpolator(4));
        }

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setRepeatCount(1);

        tabHost.startAnimation(animationSet);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so this method does not finish the activity itself. It only
        // starts the slide-out, at most once per 1000 ms.
        if (lastBackTime == -1 || (System.currentTimeMillis() - lastBackTime > 1000)) {
            lastBackTime = System.currentTimeMillis();
            animateTabs(false);
        }
    }

}
