/*
 * Shows guessing-word results for a typed query in a list and acts on taps. It reads the host
 * activity and SearchManager from the container it receives, so both must be set there before
 * construction. search starts a GuessingWordSearchTask, which gets the container and this view's
 * single adapter. The list's click and touch listeners are given this view. handleResultClick
 * performs the action for a tapped item by its type, then records the keyword in search history.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.detail.AppDetailHelper;
import com.nd.hilauncherdev.drawer.view.searchbox.util.SearchVersionStore;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;
import com.nd.hilauncherdev.drawer.view.searchbox.model.AppMarketItem;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.myphone.call.util.PhoneNumberHelper;

/**
 *
 * 搜索框界面-网络搜索模式（猜你想搜的词图标模式）
 *
 */
public class GuessingWordView extends LinearLayout {

    private Context context;

    private NavigationSearchView searchView;

    /**
     * The same adapter backs the list and is handed to every task started by search.
     */
    GuessingWordAdapter adapter;

    private Activity activity;

    private SearchManager searchManager;
    private LinearLayout contentLayout;

    private ListView listView;

    private AppDetailHelper detailHelper;


    public GuessingWordView(Context context, NavigationSearchView searchView) {
        super(context);
        this.context = context;
        this.searchView = searchView;
        // Read once at construction. If the container has no activity yet, this field stays null
        // for the life of the view.
        this.activity = searchView.hostActivity;
        this.searchManager = searchView.searchManager;
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added to this view at full size, so
        // this LinearLayout only wraps the inflated content.
        contentLayout = (LinearLayout) inflate(context, R.layout.search_webtab_guessing_view, null);
        listView = (ListView) contentLayout.findViewById(R.id.guessingWordView);
        adapter = new GuessingWordAdapter(getContext(), searchManager, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GuessingWordItemClickListener(this));
        listView.setOnTouchListener(new GuessingWordTouchListener(this));
        addView(contentLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * Dispatches on item.type, and types not listed only reach the history step. The method always
     * returns false.
     */
    final boolean handleResultClick(View view, SearchResultItem item) {
        String text = item.getKeyword();
        int source = 1;
        switch (item.type) {
            case 1:
            case 2:
                ActivityHelper.startActivitySafely(getContext(), item.getIntent());
                searchManager.recordItemLaunch(item, "zero_scr_local");
                StatisticsReporter.submitEventLabel(context, 61001802, "3");//联系人
                break;
            case 3:
            case 10:
                ActivityHelper.startActivitySafely(getContext(), item.getIntent());
                searchManager.recordItemLaunch(item, "searchbox");
                StatisticsReporter.submitEventLabel(context, 61001802, "4"); // 程序
                break;
            case 4:
                // Chinese builds use the search engine chosen in launcher preferences. Other
                // builds pass engine 3 to searchWeb.
                if (ThemeDataManager.isChineseVersion()) {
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
                ActivityHelper.startActivitySafely(getContext(), item.getIntent());
                searchManager.recordItemLaunch(item, "zero_scr_local");
                StatisticsReporter.submitEventLabel(context, 61001802, "2");
                break;
            case 13:
                // Types 13 to 15 require item.data to be a String. Any other object throws
                // ClassCastException here.
                PhoneNumberHelper.dial(getContext(), (String) item.data);
                StatisticsReporter.submitEventLabel(context, 61001802, "6");
                break;
            case 14:
                PhoneNumberHelper.sendMessage(getContext(), (String) item.data);
                StatisticsReporter.submitEventLabel(context, 61001802, "5");
                break;
            case 15:
                PhoneNumberHelper.saveContact(getContext(), (String) item.data);
                StatisticsReporter.submitEventLabel(context, 61001802, "8");
                break;
            case 18:
                // Passes the item's value text to the container, which switches to browser mode
                // and searches it. item.value must not be null.
                searchView.switchMode(searchView.modeWebBrowser, item.value.toString());
                break;
            default:
                break;
        }

        // Runs after every branch, including unknown types and a failed app-market lookup, so the
        // keyword enters history even when nothing was opened.
        NavigationHelper.addSearchHistory(getContext(), text);

        return false;
    }

    private void openAppMarketItem(SearchResultItem item) {
        if (item == null) {
            return;
        }

        // The detail helper is created on the first app-market tap and reused after that.
        if (detailHelper == null) {
            detailHelper = new AppDetailHelper(context);
        }
        // A missing or wrongly typed appMarketItem extra, or a null app info, raises an exception.
        // It is caught and printed, so the tap then opens nothing.
        try {
            AppMarketItem marketItem = (AppMarketItem) item.getExtra("appMarketItem");
            detailHelper.showDetail(marketItem.getAppInfo().getPackageName(), marketItem.getAppInfo().getDetailUrl(), GuessingWordView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new task with a fresh version number from SearchVersionStore, under the
     * same key the full search view uses.
     */
    public void search(String query) {
        new GuessingWordSearchTask(context, query, 0
                , SearchVersionStore.nextVersion("com.nd.hilauncherdev.launcher.navigation.SearchActivity")
                , searchView, adapter).execute();
    }
}
