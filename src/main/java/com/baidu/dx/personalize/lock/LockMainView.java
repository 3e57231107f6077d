/*
 * Two-tab container holding the best-list grid at index 0 and the local module manager at index 1.
 * Both sit in a LockTabViewPager with swiping turned off, linked to a title tab bar. selectTab
 * shows and loads the starting page and installs PageChangeListener, which loads the local tab
 * whenever it is selected. Lifecycle and intent calls go on to both child views.
 */
package com.baidu.dx.personalize.lock;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.common.module.LocalModuleManagerView;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;

import java.util.ArrayList;

public class LockMainView extends CommonAppView {

    /**
     * Index order must match titleIds, the LockTab ordinals and the cases in
     * LockTabViewPager.loadPage.
     */
    private ArrayList views = new ArrayList();
    private final int[] titleIds = {
            R.string.lock_besttab_title,
            R.string.lock_localtab_title
    };

    LockTabViewPager pager;
    private MyPhoneViewPagerTab pagerTab;

    public LockMainView(Context context) {
        super(context);
        init(context);
    }

    public LockMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The children are created before the pager layout inflates so the loop below can add
        // them.
        addViews(context);

        // 加载含ViewPager的主界面
        inflateLayout(R.layout.lock_viewpager);

        pager = (LockTabViewPager) findViewById(R.id.pager);

        // 添加子页面
        for (int i = 0; i < views.size(); i++) {
            pager.addView((View) views.get(i));
        }

        // Pages change only through the tab bar, not by swiping.
        pager.setScrollable(false);

        // 加载顶部的Tab
        pagerTab = (MyPhoneViewPagerTab) findViewById(R.id.pagertab);
        pagerTab.setTitles(new String[]{
                context.getResources().getString(titleIds[0]),
                context.getResources().getString(titleIds[1])
        });
        pagerTab.setViewPager(pager);
        pager.setTab(pagerTab);
    }

    public void selectTab(int tabId) {
        // Out-of-range ids, such as 5 from the SECOND_TAB extra, fall back to 0.
        if (tabId < 0 || tabId >= views.size()) {
            tabId = 0;
        }
        pagerTab.setCurrentTab(tabId);
        pager.setInitialScreen(tabId);
        pager.loadPage(tabId);
        // PageChangeListener reacts only to position 1, so returning to the best tab loads nothing
        // new.
        pager.setOnPageSelectedListener(new PageChangeListener(this));
    }

    private void addViews(Context context) {
        // 最新推荐
        LockBestListLayout bestListLayout = new LockBestListLayout(context);
        views.add(bestListLayout);

        // 我的锁屏
        LocalModuleManagerView installListLayout = new LocalModuleManagerView(context);
        views.add(installListLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < views.size(); i++) {
            ((CommonAppView) views.get(i)).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < views.size(); i++) {
            ((CommonAppView) views.get(i)).onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < views.size(); i++) {
            ((CommonAppView) views.get(i)).onDestroy();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        for (int i = 0; i < views.size(); i++) {
            ((CommonAppView) views.get(i)).handleIntent(intent);
        }
    }
}
