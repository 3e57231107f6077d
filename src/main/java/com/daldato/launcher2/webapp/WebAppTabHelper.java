package com.daldato.launcher2.webapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Joins the menu's tabs to its pager: each tab shows one fragment page, picking a tab turns the
 * pager and turning the pager picks the tab and marks its indicator.
 */
class WebAppTabHelper extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context context;
    private final WebAppMenuActivity menu;
    private final TabHost tabHost;
    private final ViewPager pager;
    private final ArrayList<Class<?>> pageClasses = new ArrayList<Class<?>>();
    private final ArrayList<Bundle> pageArgs = new ArrayList<Bundle>();

    WebAppTabHelper(FragmentActivity activity, WebAppMenuActivity menu, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.menu = menu;
        this.tabHost = tabHost;
        this.pager = pager;
        tabHost.setOnTabChangedListener(this);
        pager.setAdapter(this);
        pager.setOnPageChangeListener(this);
    }

    /** The tab's own content is an empty view: the pager shows the page. */
    void addTab(TabHost.TabSpec spec, Class<?> pageClass, Bundle args) {
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                View empty = new View(context);
                empty.setMinimumWidth(0);
                empty.setMinimumHeight(0);
                return empty;
            }
        });
        pageClasses.add(pageClass);
        pageArgs.add(args);
        tabHost.addTab(spec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, pageClasses.get(position).getName(), pageArgs.get(position));
    }

    public void onTabChanged(String tabId) {
        pager.setCurrentItem(tabHost.getCurrentTab());
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        tabHost.setCurrentTab(position);
        menu.updateTabIndicators(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
