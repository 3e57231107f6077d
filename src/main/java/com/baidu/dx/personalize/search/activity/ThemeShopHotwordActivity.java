/*
 * Shows a grid of hotwords loaded in the background and a list of recent searches under a search
 * toolbar. onCreate wires the views and the listener classes, which read and write this activity's
 * package-private fields directly. loadHotwords hands work to HotwordLoader, whose result comes
 * back through handler. History visibility depends on network state, the error view and the saved
 * rows, and is recomputed on each resume and after history is cleared.
 */
package com.baidu.dx.personalize.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.common.CommonActivity;
import com.baidu.dx.personalize.search.adapter.HistoryAdapter;
import com.baidu.dx.personalize.search.adapter.HotwordAdapter;
import com.baidu.dx.personalize.search.db.SearchHistoryHelper;
import com.baidu.dx.personalize.search.view.SearchToolbar;
import com.baidu.dynamicloader.view.NetErrorAndSettingView;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * 热搜词Activity
 */
public class ThemeShopHotwordActivity extends CommonActivity implements NetErrorAndSettingView.OnRefreshListener {
    SearchToolbar searchToolbar;
    ScrollView scrollView;
    GridView hotwordGrid;
    HotwordAdapter hotwordAdapter;
    /**
     * Created during construction on the main thread, so runnables posted to it run there and may
     * touch views.
     */
    Handler handler = new Handler();
    RelativeLayout historyFooter;
    private ListView historyListView;
    HistoryAdapter historyAdapter;
    View historyView;
    NetErrorAndSettingView errorView;
    // 键盘的显示和隐藏
    InputMethodManager inputMethodManager;
    /**
     * Written by both touch listeners to measure vertical drag distance; only the difference
     * between the two values matters.
     */
    float touchDownY = 0;
    float touchUpY = 0;
    private android.view.View refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_shop_search_hotword_activity);

        searchToolbar = (SearchToolbar) findViewById(R.id.search_toolbar);

        scrollView = (ScrollView) findViewById(R.id.scr_hot);

        hotwordGrid = (GridView) findViewById(R.id.search_hotword_gridview);
        hotwordAdapter = new HotwordAdapter(this, searchToolbar);
        hotwordGrid.setAdapter(hotwordAdapter);

        historyView = findViewById(R.id.history_view);
        historyListView = (ListView) historyView.findViewById(R.id.historyListView);
        // The footer is added before setAdapter because older Android versions reject
        // addFooterView once an adapter is set.
        initHistoryList();
        historyAdapter = new HistoryAdapter(getBaseContext());
        historyListView.setAdapter(historyAdapter);
        searchToolbar.setSearchType(2);

        errorView = (NetErrorAndSettingView) findViewById(R.id.neterror_layout);
        refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        // Without network no load starts here; only the refresh button or onRefreshClick triggers
        // one. The grid is made INVISIBLE rather than GONE, so it keeps its layout space.
        if (BuildUtils.isNetworkAvailable(getBaseContext())) {
            // 有网络的情况
            loadHotwords();
        } else {
            // 无网络的情况，直接显示临时视图，网格不显示
            errorView.setVisibility(View.VISIBLE);
            hotwordGrid.setVisibility(View.INVISIBLE);
        }

        // 滑动的时候隐去键盘
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        hotwordGrid.setOnTouchListener(new GridTouchListener(this));
    }

    /**
     * Fetches the input method service on every call and caches it in inputMethodManager, which
     * the touch listeners then use; the Boolean result is unboxed in their conditions.
     */
    final Boolean isInputActive() {
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.isActive();
    }

    /**
     * 历史记录初始化
     */
    private void initHistoryList() {
        historyFooter = (RelativeLayout) LayoutInflater.from(getBaseContext()).
                inflate(R.layout.theme_shop_search_history_clear_item, null);
        historyListView.addFooterView(historyFooter);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * 检查搜索历史中是否有内容
     */
    final boolean hasHistory() {
        // Loads up to ten rows just to test for emptiness, so each call is a database query.
        return (SearchHistoryHelper.loadHistory(getBaseContext()).size() > 0);
    }

    /**
     * 刷新搜索历史显示
     */
    final void refreshHistoryVisibility() {
        if (historyView == null) {
            return;
        }

        // With network and saved history but a visible error view, historyView is left unchanged;
        // it is shown only once the error view is GONE.
        if (BuildUtils.isNetworkAvailable(getBaseContext())) {
            if (!hasHistory()) {
                historyView.setVisibility(View.GONE);
            } else {
                if (hasHistory() && errorView.getVisibility() == View.GONE) {
                    historyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without network the error view replaces both the grid and the history, matching the
            // offline branch of onCreate.
            errorView.setVisibility(View.VISIBLE);
            hotwordGrid.setVisibility(View.INVISIBLE);
            historyView.setVisibility(View.GONE);
        }
    }

    final void loadHotwords() {
        ThreadUtil.execute(new HotwordLoader(this));
    }

    @Override
    public void onRefreshClick(View v) {
        // 刷新点击事件
        loadHotwords();
    }

    @Override
    protected void onResume() {
        if (searchToolbar != null) {
            searchToolbar.refresh();
        }

        // Reloading before refreshHistoryVisibility makes the list reflect searches saved while
        // another screen was in front.
        if (historyAdapter != null) {
            historyAdapter.reload(getBaseContext());
        }

        refreshHistoryVisibility();

        super.onResume();
    }
}
