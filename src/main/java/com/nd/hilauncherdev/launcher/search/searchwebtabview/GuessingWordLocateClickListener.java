package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.ComponentName;
import android.view.View;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResult;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** The place button of an app row: shows the app where it is in the drawer and leaves the search. */
class GuessingWordLocateClickListener implements View.OnClickListener {

    final GuessingWordAdapter adapter;
    final SearchResultItem item;

    GuessingWordLocateClickListener(GuessingWordAdapter adapter, SearchResultItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Launcher launcher = ThemeDataManager.getLauncher();
        ComponentName component = item.getIntent() == null ? null : item.getIntent().getComponent();
        if (launcher == null || component == null || !(launcher.getDrawerView() instanceof DrawerMainView)) {
            return;
        }
        DrawerMainView drawer = (DrawerMainView) launcher.getDrawerView();
        CommonSlidingItem apps = drawer.getAppsData();
        if (apps == null) {
            return;
        }
        for (Object entry : apps.getDataList()) {
            if (entry instanceof ShortcutInfo && ((ShortcutInfo) entry).intent != null
                    && component.equals(((ShortcutInfo) entry).intent.getComponent())) {
                drawer.locateSearchResult(new SearchResult(entry, apps));
                if (adapter.activity != null) {
                    adapter.activity.finish();
                }
                return;
            }
        }
    }
}
