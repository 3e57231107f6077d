/*
 * Abstract two-tab theme screen. The left "local" tab shows a page inflated here, with this
 * activity acting as its tab content factory; the right "online" tab shows the activity that the
 * subclass returns from createOnlineIntent. The launching intent's "from" extra decides which tab
 * opens first. Each resume calls the subclass's reloadContent and registers a receiver for
 * "ACTION_THEME_DOWNLOADED", and each pause unregisters it, so the receiver is live only while the
 * screen is in the foreground.
 */
package com.daldato.launcher2.theme;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;

public abstract class BaseTabActivity2 extends TabActivity implements TabHost.TabContentFactory {

    private ViewGroup localContent;
    private TextView leftTab;
    private TextView rightTab;
    private ViewGroup onlineContent;

    /**
     * Created once per activity instance; onResume registers it and onPause unregisters it, in
     * pairs.
     */
    private BroadcastReceiver themeReceiver = new ActivityFinishReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before the tab setup methods below, which look up the tab host and tab
        // widget in this layout.
        setContentView(R.layout.tab_container2);

        // the local theme page will be loaded as the first page
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        localContent = (ViewGroup)inflater.inflate(R.layout.local_theme, null);

        if (localContent != null) {
            TextView tv = (TextView) localContent.findViewById(R.id.my_theme_label);

            int deprecatedStringRes;
            int newStringRes;

            deprecatedStringRes = R.string.my_theme_solo;
            newStringRes = R.string.my_theme;

            int StringRes = DisplayUtils.pickResId(newStringRes,
                    deprecatedStringRes);
            tv.setText(StringRes);
        }

        String from = getIntent().getStringExtra("from");
        // Only the exact value "themewidget" opens the online tab first; a missing extra or any
        // other value gives the local-first order.
        if (from != null && from.equals("themewidget")) {
            setupTabsOnlineFirst();
        } else {
            setupTabsLocalFirst();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        refresh();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_THEME_DOWNLOADED");
        // Paired with unregisterSafely in onPause; without that pairing, each resume would
        // register the receiver again on top of the last.
        registerReceiver(themeReceiver, filter);
    }

    /**
     * Final, so every reload goes through the subclass's reloadContent; onResume calls it each
     * time the screen returns to the foreground.
     */
    final void refresh() {
        reloadContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSafely(themeReceiver);
    }

    /**
     * Differs from setupTabsOnlineFirst only in the tag passed to setCurrentTabByTag. Only the
     * "local" spec uses this activity as its content factory, so createTabContent is asked only
     * for that tag.
     */
    protected void setupTabsLocalFirst() {
        getTabWidget().setDividerDrawable(R.drawable.setting_divider);

        final TabHost tabHost = getTabHost();

        leftTab = (TextView)LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        leftTab.setBackgroundResource(R.drawable.tab_indicator_left_selected);
        leftTab.setText("left");
        tabHost.addTab(tabHost.newTabSpec("local").setIndicator(leftTab).setContent(this));

        rightTab = (TextView)LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        rightTab.setBackgroundResource(R.drawable.tab_indicator_right_unselected);
        rightTab.setText("right");
        tabHost.addTab(tabHost.newTabSpec("online").setIndicator(rightTab)
                .setContent(createOnlineIntent()));

        tabHost.setCurrentTabByTag("local");
    }

    /**
     * Keeps only the local tab and strips the indicator and tab-bar backgrounds; leftTab must
     * already exist, so one of the setup methods has to have run first.
     */
    protected void rebuildLocalTab() {
        getTabHost().clearAllTabs();
        getTabHost().addTab(getTabHost().newTabSpec("local").setIndicator(leftTab).setContent(this));
        leftTab.setBackgroundDrawable(null);
        getTabHost().getTabWidget().setBackgroundDrawable(null);
    }

    protected void setupTabsOnlineFirst() {
        getTabWidget().setDividerDrawable(R.drawable.setting_divider);

        final TabHost tabHost = getTabHost();

        leftTab = (TextView)LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        leftTab.setBackgroundResource(R.drawable.tab_indicator_left_selected);
        leftTab.setText("left");
        tabHost.addTab(tabHost.newTabSpec("local").setIndicator(leftTab).setContent(this));

        rightTab = (TextView)LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        rightTab.setBackgroundResource(R.drawable.tab_indicator_right_unselected);
        rightTab.setText("right");
        tabHost.addTab(tabHost.newTabSpec("online").setIndicator(rightTab)
                .setContent(createOnlineIntent()));

        tabHost.setCurrentTabByTag("online");
    }

    /**
     * The four text setters do nothing until a setup method has created the indicator views, so
     * calls made before the tabs are set up are dropped without error.
     */
    public void setLeftTabText(CharSequence text) {
        if (leftTab != null) {
            leftTab.setText(text);
        }
    }

    public void setRightTabText(CharSequence text) {
        if (rightTab != null) {
            rightTab.setText(text);
        }
    }

    public void setLeftTabTextRes(int textResId) {
        if (leftTab != null) {
            leftTab.setText(textResId);
        }
    }

    public void setRightTabTextRes(int textResId) {
        if (rightTab != null) {
            rightTab.setText(textResId);
        }
    }

    @Override
    public View createTabContent(String tag) {
        if (tag.equals("local")) {
            return localContent;
        } else {
            return onlineContent;
        }
    }

    public ViewGroup getLocalContent() {
        return localContent;
    }

    protected abstract void reloadContent();
    protected abstract Intent createOnlineIntent();

    private void unregisterSafely(BroadcastReceiver r) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is ignored here.
            unregisterReceiver(r);
        } catch (IllegalArgumentException e) {
            // ignore
        }
    }

}
