/*
 * Hosts four wallpaper pages in a pager with a matching title strip: two WallPaperListView pages,
 * one WallPaperClassifyListView and one WallPaperLocalListView, in the order of tabTitleIds. The
 * resume, pause, destroy and new-intent calls run the base handling first, then go to each page in
 * turn.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;

import java.util.ArrayList;

public class WallPaperTabView extends CommonAppView {
    private ArrayList pages = new ArrayList();
    private MyPhoneViewPagerTab pagerTab;
    /**
     * Titles by index. They must keep the same order and count as the pages added in addPages.
     */
    private final int[] tabTitleIds = new int[]{
            R.string.theme_wallpaper_tab_new,
            R.string.theme_wallpaper_tab_hot,
            R.string.theme_wallpaper_tab_category,
            R.string.theme_wallpaper_tab_local};

    private WallPaperLazyViewPager pager;

    public WallPaperTabView(Context context) {
        super(context);
        init(context);
    }

    public WallPaperTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Pages are created before inflation and added to the pager in list order, so index i of
        // pages is tab i.
        addPages(context);
        inflateLayout(R.layout.wallpaper_mywallpaper_viewpager);
        pager = (WallPaperLazyViewPager) findViewById(R.id.pager);
        pager.setLazyLoad(false);
        int i = 0;
        while (i < pages.size()) {
            pager.addView((View) pages.get(i));
            i++;
        }
        pagerTab = (MyPhoneViewPagerTab) findViewById(R.id.pagertab);
        pagerTab.setTitles(new String[]{context.getResources().getString(tabTitleIds[0]),
                context.getResources().getString(tabTitleIds[1]),
                context.getResources().getString(tabTitleIds[2]),
                context.getResources().getString(tabTitleIds[3])});
        pagerTab.setViewPager(pager);
        pager.setTab(pagerTab);
    }

    /**
     * Out-of-range indexes fall back to page 0; for example, selectPage(7) with 4 pages selects
     * the first tab. It updates the tab, then the pager's initial screen, then snaps the pager to
     * it.
     */
    public void selectPage(int page) {
        if(page < 0 || page >= pages.size()) {
            page = 0;
        }
        pagerTab.setCurrentTab(page);
        pager.setInitialScreen(page);
        pager.snapToScreen(page);
    }
    
    /**
     * Same range check as selectPage, but it moves only the pager and leaves the tab strip and
     * initial screen unchanged.
     */
    public void setCurrentPage(int page) {
        if(page < 0 || page >= pages.size()) {
            page = 0;
        }
        pager.setCurrentScreen(page);
    }

    private void addPages(Context context) {
        pages.add(new WallPaperListView(context));
        pages.add(new WallPaperListView(context));
        pages.add(new WallPaperClassifyListView(context));
        pages.add(new WallPaperLocalListView(context));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each page added in addPages is a CommonAppView, so the cast holds for all four.
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (int i = 0; i < pages.size(); i++) {
            ((CommonAppView) pages.get(i)).onNewIntent(intent);
        }
    }
}
