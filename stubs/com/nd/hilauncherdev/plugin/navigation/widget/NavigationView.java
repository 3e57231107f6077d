// Stand-in for the navigation plug-in's screen (app_plugin/com.nd.hilauncherdev.plugin.navigation.jar, a separate download this build doesn't ship; the launcher loads this class by name): shows the search box, the hot words handed to it, the favourite sites and the open pages from the launcher's data.
package com.nd.hilauncherdev.plugin.navigation.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.reflect.NavigationKeepForReflect;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;
import com.nd.hilauncherdev.launcher.navigation.NavigationItem;
import com.nd.hilauncherdev.launcher.navigation.SearchActivity;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationSite;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {

    private Activity activity;
    private List hotWords = new ArrayList();
    private int page;

    public NavigationView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // shown while the launcher is on its navigation screen (left of the home screens)
        setVisibility(GONE);
        refreshPaintAndView();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        NavigationKeepForReflect.setNavigationViewChildCount_V8198(activity, com.nd.hilauncherdev.plugin.navigation.util.NavigationHelper.getNavigationOpenPageCount(getContext()));
    }

    /** The hot words as the launcher hands them: NavigationItems whose name is "name_" + the word. */
    public void setHotWordView(List items) {
        hotWords = new ArrayList(items);
        refreshPaintAndView();
    }

    public void jumpToPage(int index) {
        page = index;
        refreshPaintAndView();
        NavigationKeepForReflect.setNavigationViewChildIndex_V8198(activity, index);
    }

    public void refreshPaintAndView() {
        removeAllViews();
        Context app = getContext().getApplicationContext();
        if (page > 0 && com.nd.hilauncherdev.plugin.navigation.util.NavigationHelper.isPageOpen(getContext(), page)) {
            add("Reading: " + NavigationKeepForReflect.getLocalReadHistory(), null);
            return;
        }
        add(app.getString(R.string.searchbox_searchwebtab_input_hint), new Intent(app, SearchActivity.class).putExtra("from", "open_from_navigation"));
        android.content.SharedPreferences prefs = app.getSharedPreferences("configsp", Context.MODE_PRIVATE);
        if (prefs.getBoolean("settings_navigation_layout_hotword_show", true)) {
            for (Object item : hotWords) {
                String word = ((NavigationItem) item).name.substring("name_".length());
                add(word, new Intent(app, SearchActivity.class).putExtra("from", "open_from_navigation").putExtra("defaultWord", word));
            }
        }
        if (prefs.getBoolean("settings_navigation_layout_sites_show", true)) {
            for (NavigationSite site : NavigationHelper.getFavoriteSites(app)) {
                add(site.getTitle(), site.getUrl());
            }
        }
    }

    /** A row that opens a screen (an Intent) or a site (its url) when tapped. */
    private void add(String text, final Object target) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setPadding(24, 16, 24, 16);
        if (target != null) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (target instanceof Intent) {
                        getContext().startActivity(((Intent) target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        NavigationKeepForReflect.handleUriEx_V8198((String) target);
                    }
                }
            });
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateAndRefreshSiteDetail() {
        refreshPaintAndView();
    }

    public void onShow() {
        onShowingNavigationView();
    }

    public void onShowingNavigationView() {
        setVisibility(VISIBLE);
        refreshPaintAndView();
    }

    public void handleNavigationWhenLauncherOnResume() {
        refreshPaintAndView();
    }

    public void init(String id) {
    }

    public void initSohuFragment() {
    }

    public void setCUID(String cuid) {
    }

    public void setThemeChoose(int choice) {
    }

    public void onLauncherStart() {
    }

    public void onLeavingNavigation() {
        setVisibility(GONE);
    }

    public void hideVideoView() {
    }

    public void onBackKeyDown() {
        setVisibility(GONE);
    }

    public void handleNavigationWhenLauncherOnPause() {
    }

    public void handleBackKeyToNavigation() {
    }
}
