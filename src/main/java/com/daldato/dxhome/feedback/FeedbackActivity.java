/*
 * Hosts the feedback screen: a TabHost with two tabs, history topics then hot topics, kept in step
 * with a ViewPager whose adapter is built from this activity. On create it calls FeedbackTracker,
 * cancels the notification FeedbackReceiver posts, and builds the two fragments in tab order. It
 * then picks the starting tab from the unread count held by AppStateManager. Tab changes move the
 * pager and page swipes move the tab, so either control drives the other.
 */
package com.daldato.dxhome.feedback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.daldato.launcher.exported.AppStateManager;
import com.daldato.launcher.exported.FeedbackPagerAdapter;
import com.daldato.launcher.exported.FeedbackTabContentFactory;
import com.daldato.launcher.exported.FeedbackTracker;
import com.daldato.dxhome.feedback.fragment.FeedbackHistoryTopicsFragment;
import com.daldato.dxhome.feedback.fragment.FeedbackHotTopicsFragment;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈模块的入口，直接用FeedbackPagerAdapter、FeedbackTabContentFactory来实现翻页和切换效果。
 * History Topics和Hot Topics用Fragment实现。
 * 
 */
public class FeedbackActivity extends FragmentActivity implements OnPageChangeListener,
        OnTabChangeListener {

    private TabHost tabHost;

    private ViewPager viewPager;

    /**
     * Holds the fragments at index 0 (history) and 1 (hot), matching the order of the tabs added
     * in setupTabs.
     */
    private List fragments = new ArrayList();

    /**
     * Hands out the activity's own list, not a copy, so changes made through it affect this
     * activity.
     */
    public static List getFragments(FeedbackActivity activity) {
        return activity.fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_view);

        // 上报事件
        FeedbackTracker.onOpened();

        // 取消反馈通知
        NotificationUtils.cancelNotification(this, FeedbackReceiver.NOTIFICATION_ID);

        // 设置Tabs和对应的Fragments

        fragments.add(FeedbackHistoryTopicsFragment.instantiate(this, FeedbackHistoryTopicsFragment.class.getName()));
        fragments.add(FeedbackHotTopicsFragment.instantiate(this, FeedbackHotTopicsFragment.class.getName()));

        setupTabs();
        setupViewPager();

        // 设置默认Tab
        int currentTab = 1;
        // Starts on the hot topics tab (index 1). With unread replies, for example an unread count
        // of 3, it switches to history (index 0) and resets the count, so a later open lands on
        // hot topics unless new replies are stored.
        if (AppStateManager.getInstance().getUnreadCount() > 0) {
            currentTab = 0;

            // 展示History Topics界面时清零
            AppStateManager.getInstance().clearUnread();
        }
        // Runs after both setups so the tab listener can move the pager; for index 1 the tab
        // changes and onTabChanged calls setCurrentItem(1).
        tabHost.setCurrentTab(currentTab);
    }

    private void setupTabs() {
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("history_topics")
                .setIndicator(createTabIndicator(R.string.feedback_history_topics))
                .setContent(new FeedbackTabContentFactory(this, this)));
        tabHost.addTab(tabHost.newTabSpec("hot_topics")
                .setIndicator(createTabIndicator(R.string.feedback_hot_topics))
                .setContent(new FeedbackTabContentFactory(this, this)));
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Each tab gets its own inflated feedback_tabs view, with its title set from the given string
     * resource.
     */
    private View createTabIndicator(int titleId) {
        View view = getLayoutInflater().inflate(R.layout.feedback_tabs, null);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(titleId);

        return view;
    }

    private void setupViewPager() {
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        FeedbackPagerAdapter adapter = new FeedbackPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors a swipe onto the tab bar. The resulting onTabChanged asks the pager for the page
        // it already shows, which does not select it again, so the two listeners do not loop.
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();

        viewPager.setCurrentItem(position);
    }
}
