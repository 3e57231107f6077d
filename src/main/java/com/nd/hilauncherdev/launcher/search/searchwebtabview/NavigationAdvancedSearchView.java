/*
 * Shows full search results in an expandable result list and acts on taps. The constructor takes
 * the SearchManager and host activity from the container, builds the list and its
 * SearchResultAdapter, then binds touch, child-click and group-click listeners that each receive
 * this view. search starts a SearchTask with the list, adapter, manager and container, plus a
 * version number drawn from the same SearchVersionStore key as the guessing view.
 * handleResultClick maps an item's type to an action, then stores the keyword in search history.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchResultExpandableListView;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.detail.AppDetailHelper;
import com.nd.hilauncherdev.drawer.view.searchbox.util.SearchVersionStore;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;
import com.nd.hilauncherdev.drawer.view.searchbox.model.AppMarketItem;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.navigation.SearchResultAdapter;
import com.nd.hilauncherdev.myphone.call.util.PhoneNumberHelper;

/**
 *
 * 搜索框界面-全面搜索模式
 *
 */
public class NavigationAdvancedSearchView extends LinearLayout {

    private Context context;

    private View contentView;

    private SearchResultExpandableListView resultListView;

    private SearchResultAdapter navigationAdapter;

    private NavigationSearchView searchView;

    private AppDetailHelper detailHelper;

    private SearchManager searchManager;

    private Activity activity;

    public NavigationAdvancedSearchView(Context context, NavigationSearchView searchView) {
        super(context);
        this.context = context;
        this.searchView = searchView;
        // Both values must already be set on the container, because the adapter created in
        // initViews receives them.
        this.searchManager = searchView.searchManager;
        this.activity = searchView.hostActivity;

        // initViews must run before bindListeners, since the listeners attach to the result list
        // that initViews creates.
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Inflated without a parent and then added to this view at full size.
        contentView = inflate(context, R.layout.navigation_search_local_list_ex, null);
        resultListView = (SearchResultExpandableListView) contentView.findViewById(R.id.relationlistView);
        navigationAdapter = new SearchResultAdapter(context, searchManager, activity);
        resultListView.setResultAdapter(navigationAdapter);
        addView(contentView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }


    private void bindListeners() {
        // The touch listener goes on the inner list returned by getListView. The click listeners
        // are registered on the wrapper through its own setters.
        resultListView.getListView().setOnTouchListener(new AdvancedViewTouchListener(this));

        resultListView.setResultChildClickListener(new AdvancedChildClickListener(this));
        resultListView.setResultGroupClickListener(new AdvancedGroupClickListener(this));
    }

    /**
     * Uses the same type-to-action mapping as the guessing view, but with the stored context
     * instead of getContext. The result is always false.
     */
    final boolean handleResultClick(View view, SearchResultItem item) {
        String text = item.getKeyword();


        int source = 1;
        switch (item.type) {
            case 1:
            case 2:
                ActivityHelper.startActivitySafely(context, item.getIntent());
                searchManager.recordItemLaunch(item, "zero_scr_local");
                StatisticsReporter.submitEventLabel(context, 61001802, "3");//联系人
                break;
            case 3:
            case 10:
                ActivityHelper.startActivitySafely(context, item.getIntent());
                searchManager.recordItemLaunch(item, "searchbox");
                StatisticsReporter.submitEventLabel(context, 61001802, "4"); // 程序
                break;
            case 4:
                if (ThemeDataManager.isChineseVersion()) {
                    // Chinese builds search with the engine set in launcher preferences. Other
                    // builds pass engine 3.
                    searchManager.searchWeb((CharSequence) item.getKeyword(), LauncherPrefs.getInstance().getWidgetSearchEngine());
                } else {
                    searchManager.searchWeb((CharSequence) item.getKeyword(), 3);
                }
                StatisticsReporter.submitEventLabel(context, 61001802, "7");	//网络搜索
                break;
            case 9:
                source = 2;
                openAppMarketItem(item);
                break;
            case 12:
                ActivityHelper.startActivitySafely(context, item.getIntent());
                searchManager.recordItemLaunch(item, "zero_scr_local");
                StatisticsReporter.submitEventLabel(context, 61001802, "2");
                break;
            case 13:
                // Types 13 to 15 cast item.data to String, so any other object fails with
                // ClassCastException.
                PhoneNumberHelper.dial(context, (String) item.data);
                StatisticsReporter.submitEventLabel(context, 61001802, "6");
                break;
            case 14:
                PhoneNumberHelper.sendMessage(context, (String) item.data);
                StatisticsReporter.submitEventLabel(context, 61001802, "5");
                break;
            case 15:
                PhoneNumberHelper.saveContact(context, (String) item.data);
                StatisticsReporter.submitEventLabel(context, 61001802, "8");
                break;
            case 18:
                // item.value must not be null, because its text becomes the query for browser
                // mode.
                searchView.switchMode(searchView.modeWebBrowser, item.value.toString());
                break;
            default:
                break;
        }

        // Reached after every branch, so the keyword is saved even when no action ran.
        NavigationHelper.addSearchHistory(context, text);

        return false;
    }

    private void openAppMarketItem(SearchResultItem item) {
        if (item == null) {
            return;
        }

        // The helper is built lazily once and reused for later app-market taps.
        if (detailHelper == null) {
            detailHelper = new AppDetailHelper(context);
        }
        // Any failure, such as an absent extra that yields a null marketItem, is caught and
        // printed, and nothing is shown.
        try {
            AppMarketItem marketItem = (AppMarketItem) item.getExtra("appMarketItem");
            detailHelper.showDetail(marketItem.getAppInfo().getPackageName(), marketItem.getAppInfo().getDetailUrl(), NavigationAdvancedSearchView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes 2 where the guessing view passes 0. Each call draws a new version from
     * SearchVersionStore.
     */
    public void search(String query) {
        new SearchTask(context, query, 2
                , SearchVersionStore.nextVersion("com.nd.hilauncherdev.launcher.navigation.SearchActivity")
                , resultListView, navigationAdapter, searchManager, searchView).execute();
    }

}
