/*
 * Shows the web app's menu as an overlay with two tabs, settings and bookmarks. Each tab is a
 * fragment class registered with a TabsPagerAdapter that ties a TabHost to a ViewPager. Launch
 * options from the intent (app id, hidden menu, back, lock, auto, installed, fullscreen) are
 * copied into fields once in onCreate and exposed through getters. onResumeFragments posts a
 * MenuShowRunnable. Closing with the menu key or Back plays the outgoing animation and posts a
 * MenuFinishRunnable 290 ms later, just under the 300 ms animation duration.
 */
package com.daldato.dxhot.webapp.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CommonUtils;
import com.daldato.launcher.exported.MenuTouchListener;
import com.daldato.launcher.exported.MenuShowRunnable;
import com.daldato.launcher.exported.MenuFinishRunnable;
import com.daldato.launcher.exported.TabsPagerAdapter;
import com.daldato.launcher.exported.WebAppBookmarkFragment;
import com.daldato.launcher.exported.WebAppSettingFragment;

import java.util.ArrayList;

/**
 * 网页应用菜单主界面
 */
public class WebAppMenuActivity extends FragmentActivity {
    private TabHost tabHost;
    private ViewPager pager;
    private TabsPagerAdapter pagerAdapter;
    /**
     * Raw list of tab indicator views in add order: index 0 is the settings tab and index 1 the
     * bookmarks tab.
     */
    private ArrayList tabIndicators;

    private String appId;

    private boolean hideMenu;

    private boolean goBackFlag;

    private boolean lockFlag;

    private boolean autoFlag;

    private boolean installedFlag;

    /**
     * Both timestamps use -1 for "never pressed" and limit the close action to once every 1000 ms.
     */
    private long lastMenuKeyTime = -1;

    private long lastBackTime = -1;

    /**
     * Static access methods let outside helper objects reach these private methods.
     */
    public static void accessUpdateTabHighlight(WebAppMenuActivity activity, int idx) {
        activity.updateTabHighlight(idx);
    }

    public static void accessAnimateTransition(WebAppMenuActivity activity, boolean in) {
        activity.animateTransition(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appId = getIntent().getStringExtra("appid");
        // A missing app id becomes "" so the bookmark tab's appid extra is never null.
        if (appId == null) {
            appId = "";
        }
        hideMenu = getIntent().getBooleanExtra("hide_menu", false);
        goBackFlag = getIntent().getBooleanExtra("goback", false);
        lockFlag = getIntent().getBooleanExtra("lock", false);
        autoFlag = getIntent().getBooleanExtra("auto", false);
        installedFlag = getIntent().getBooleanExtra("installed", false);
        boolean fullScreen = getIntent().getBooleanExtra("fullscreen", false);
        // The fullscreen flag is set before initUi calls setContentView.
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initUi();

        // Restores the tab saved under "tab" in onSaveInstanceState.
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("tab", tabHost.getCurrentTabTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUi() {
        setupTabs();
    }

    private void setupTabs() {
        setContentView(R.layout.webapp_menu);

        // The touch listener is attached to the whole decor view rather than to the tab content.
        getWindow().getDecorView().setOnTouchListener(new MenuTouchListener(this));

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is required before adding tabs to a TabHost that is not hosted by a TabActivity.
        tabHost.setup();
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabsPagerAdapter(this, this, tabHost, pager);
        TabHost.TabSpec tabSpec;

        tabSpec = tabHost.newTabSpec("setting");
        tabIndicators = new ArrayList();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tab = inflater.inflate(R.layout.webapp_menu_tab_indicator, null);
        ((TextView) tab.findViewById(R.id.tab_label))
                .setText(R.string.web_app_menu_tab_setting);
        tabSpec.setIndicator(tab);
        tabIndicators.add(tab);
        // One Intent object is used for both tab specs; for the second tab it is given a new class
        // name and an appid extra.
        Intent tabIntent = new Intent();
        tabIntent.setClassName(this, WebAppSettingFragment.class.getName());
        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tabSpec.setContent(tabIntent);

        // The pager shows the fragment class itself, with null arguments.
        pagerAdapter.addTab(tabSpec, WebAppSettingFragment.class, null);

        tabSpec = tabHost.newTabSpec("bookmark");
        tab = inflater.inflate(R.layout.webapp_menu_tab_indicator, null);
        ((TextView) tab.findViewById(R.id.tab_label))
                .setText(R.string.web_app_menu_tab_bookmark);
        tabSpec.setIndicator(tab);
        tabIndicators.add(tab);
        tabIntent.setClassName(this, WebAppBookmarkFragment.class.getName());
        tabIntent.putExtra("appid", appId);
        tabSpec.setContent(tabIntent);

        pagerAdapter.addTab(tabSpec, WebAppBookmarkFragment.class, null);

        // The first tab starts highlighted, matching the TabHost's default tab 0.
        updateTabHighlight(0);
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
        return goBackFlag;
    }

    public boolean isLock() {
        return lockFlag;
    }

    public boolean isAuto() {
        return autoFlag;
    }

    public boolean isInstalled() {
        return installedFlag;
    }

    // 使选中的标签启动
    private void updateTabHighlight(int idx) {
        // Needs both indicators; any idx other than 0 selects the second tab.
        if (tabIndicators.size() >= 2) {
            View selectedTab = null;
            View otherTab = null;
            if (idx == 0) {
                selectedTab = (View) tabIndicators.get(0);
                otherTab = (View) tabIndicators.get(1);
            } else {
                selectedTab = (View) tabIndicators.get(1);
                otherTab = (View) tabIndicators.get(0);
            }

            // The selected tab shows its indicator and a white label; the other hides its
            // indicator but keeps its space, and gets a gray label.
            selectedTab.findViewById(R.id.tab_indicator).setVisibility(View.VISIBLE);
            otherTab.findViewById(R.id.tab_indicator).setVisibility(View.INVISIBLE);

            ((TextView) selectedTab.findViewById(R.id.tab_label))
                    .setTextColor(0xFFFFFFFF);
            ((TextView) otherTab.findViewById(R.id.tab_label))
                    .setTextColor(0xFF888888);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu key-down is consumed so the key-up handler alone decides.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Repeated menu releases within 1000 ms are swallowed, but the key is still consumed.
            if (lastMenuKeyTime == -1
                    || System.currentTimeMillis() - lastMenuKeyTime > 1000) {
                lastMenuKeyTime = System.currentTimeMillis();

                animateTransition(false);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        tabHost.post(new MenuShowRunnable(this));
    }

    private void animateTransition(boolean in) {
        TranslateAnimation translateAnimate;
        AlphaAnimation alphaAnim;
        AnimationSet set;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Honeycomb优化动画的显示效果，命令显示层使用GPU缓存进行渲染
            try {
                // setLayerType is called by reflection and only from Honeycomb on; any failure is
                // just printed, and the animation runs without the hardware layer.
                CommonUtils.invokeMethod(tabHost, "setLayerType",
                        View.LAYER_TYPE_HARDWARE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!in) {
            // Posted before the animation starts, timed 290 ms after this call.
            tabHost.postDelayed(new MenuFinishRunnable(this), 290);
        }

        set = new AnimationSet(false);
        if (in) {
            // Opening fades from 0.8 to 1.0 and slides up from screen height minus 300 px,
            // decelerating toward the end.
            alphaAnim = new AlphaAnimation(0.8f, 1.0f);
            translateAnimate = new TranslateAnimation(0, 0,
                    CommonUtils.getScreenHeight(getApplicationContext()) - 300, 0);
            set.setInterpolator(new DecelerateInterpolator(4f));
        } else {
            // Closing fades from 1.0 to 0.8 and slides down by the full screen height,
            // accelerating as it goes.
            alphaAnim = new AlphaAnimation(1.0f, 0.8f);
            translateAnimate = new TranslateAnimation(0, 0, 0,
                    CommonUtils.getScreenHeight(getApplicationContext()));
            set.setInterpolator(new AccelerateInterpolator(4f));
        }

        set.addAnimation(alphaAnim);
        set.addAnimation(translateAnimate);
        set.setDuration(300);
        set.setRepeatCount(1);
        tabHost.startAnimation(set);
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super, so it never finishes the activity directly; it only starts
        // the closing animation, at most once per 1000 ms.
        if (lastBackTime == -1
                || System.currentTimeMillis() - lastBackTime > 1000) {
            lastBackTime = System.currentTimeMillis();

            animateTransition(false);
        }
    }

}
