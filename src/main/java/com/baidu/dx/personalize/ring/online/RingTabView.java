/*
 * Hosts the ring tabs in a RingLazyViewPaper with a MyPhoneViewPagerTab header: two song lists, a
 * category list and the local ring view. init builds all of them with one shared
 * PlaybackController and must run before showTab, which uses pager and pagerTab. Lifecycle calls
 * are forwarded to every tab. Pausing also stops playback, and destroying releases the controller,
 * clears LocalRingView.loadedRings and resets currentTab to -1.
 */
package com.baidu.dx.personalize.ring.online;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;

import java.util.ArrayList;

/**
 * Tab视图
 */
public class RingTabView extends CommonAppView {

    /**
     * Static, so every RingListView and its receiver can read it; -1 means no tab is playing. It
     * is reset in init and onDestroy.
     */
    public static int currentTab = -1;

    RingLazyViewPaper pager;
    private MyPhoneViewPagerTab pagerTab;
    private ArrayList views = new ArrayList();
    private String[] urls = null;
    private PlaybackController playbackController;

    /**
     * Titles are matched to pages by index, so this order must follow createViews.
     */
    private final int[] tabTitleIds = new int[] { R.string.theme_wallpaper_tab_new,
            R.string.theme_wallpaper_tab_hot,
            R.string.theme_wallpaper_tab_category,
            R.string.theme_wallpaper_tab_local };

    public RingTabView(Context context) {
        super(context);
    }

    public RingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        // Entries 0 and 1 feed the song tabs; the category tab builds its own request in
        // loadCategories, so entry 2 is passed but not read there.
        urls = new String[]{
            "http://ring.example/ring/app/list.aspx?mt=4&act=510&iv=5&pid=6" + RingUtil.getUrlParams(context),
            "http://ring.example/ring/app/list.aspx?mt=4&act=512&iv=5&pid=6" + RingUtil.getUrlParams(context),
            "http://ring.example/ring/app/cat.aspx?mt=4&act=513&iv=5&pid=6" + RingUtil.getUrlParams(context)};
        // The controller starts with no adapter; RingListView.onItemClick assigns one on the first
        // click.
        playbackController = new PlaybackController(context, null);
        currentTab = -1;
        LocalRingView.loadRingSet(context);
        createViews(context);
        inflateLayout(R.layout.ring_myring_viewpager);
        pager = (RingLazyViewPaper) findViewById(R.id.pager);
        // Swiping is turned off, so pages change only through the tab header or calls such as
        // showTab.
        pager.setScrollable(false);
        for (int i = 0; i < views.size(); i++) {
            pager.addView((View) views.get(i));
        }

        pagerTab = (MyPhoneViewPagerTab) findViewById(R.id.pagertab);
        pagerTab.setTitles(new String[]{context.getResources().getString(tabTitleIds[0]), context.getResources().getString(tabTitleIds[1]), context.getResources().getString(tabTitleIds[2]), context.getResources().getString(tabTitleIds[3])});
        pagerTab.setViewPager(pager);
        pager.setTab(pagerTab);
    }

    public void showTab(int index) {
        // An index out of range falls back to the first tab; for example, 7 becomes 0.
        if (index < 0 || index >= views.size()) {
            index = 0;
        }
        pagerTab.setCurrentTab(index);
        pager.setInitialScreen(index);
        pager.setCurrentScreen(index);
        pager.setOnPageChangeListener(new RingLazyViewPaper.OnPageChangeListener() {
            // Captured when the listener is built, just after setCurrentScreen, so it starts at
            // the shown page.
            private int lastPosition = pager.getCurrentScreen();

            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The previous page is paused only if it differs and is in range; the selected
                // page is resumed even when reselected.
                if (lastPosition != position && lastPosition >= 0 && lastPosition < views.size()) {
                    ((CommonAppView) views.get(lastPosition)).onPause();
                }
                CommonAppView view = (CommonAppView) views.get(position);
                view.onResume();
                lastPosition = position;
            }
        });
    }

    private void createViews(Context context) {
        views.add(new RingListView(context, urls[0], 0, playbackController));
        views.add(new RingListView(context, urls[1], 1, playbackController));
        views.add(new RingListView(context, urls[2], 2, playbackController));
        views.add(new LocalRingView(context, playbackController));
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < views.size(); i++) {
            CommonAppView view = (CommonAppView) views.get(i);
            view.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < views.size(); i++) {
            CommonAppView view = (CommonAppView) views.get(i);
            view.onPause();
        }
        // Playback stops after every tab has paused.
        if (playbackController != null) {
            playbackController.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < views.size(); i++) {
            CommonAppView view = (CommonAppView) views.get(i);
            view.onDestroy();
        }
        if (playbackController != null) {
            playbackController.release();
            // With the field cleared, later onPause calls skip the stop.
            playbackController = null;
        }
        if (LocalRingView.loadedRings != null) {
            LocalRingView.loadedRings.clear();
        }
        currentTab = -1;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (int i = 0; i < views.size(); i++) {
            CommonAppView view = (CommonAppView) views.get(i);
            view.onNewIntent(intent);
        }
    }

    public int getCurrentTab() {
        return pager.getCurrentScreen();
    }

    public RingLazyViewPaper getPager() {
        return pager;
    }
}
