/*
 * Shows a paged list of web apps. Construction inflates the layout, builds loading, empty and
 * error views in the frame, adds a load-more footer, binds WebAppAdapter to webApps, shows the
 * loading view and starts Tab1LoadThread for the first page. That thread fills pendingWebApps and
 * posts a code to Tab1MessageHandler, which appends items, advances pageIndex and picks the
 * visible view through showOnly. While attached to a window, a broadcast receiver drops apps by id
 * from the adapter.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.webapp.data.WebAppAdapter;

import java.util.ArrayList;

/**
 * WebApp列表页（分页加载）
 *
 */
public class ViewWebAppTab1 extends CommonAppView {

    Context context;

    ListView listView;
    private RelativeLayout container;
    private View loadingView;
    View emptyView;
    View errorView;

    WebAppAdapter adapter;
    ArrayList webApps = new ArrayList();
    int categoryId = 81001;
    /**
     * Page number the next load requests, starting at 1 and advanced by the handler after each
     * non-empty page; pageSize is the item count asked for per page.
     */
    int pageIndex = 1;
    int pageSize = 15;

    /**
     * Hands results from the load thread to the handler; the thread replaces this reference with
     * each response's list.
     */
    ArrayList pendingWebApps = new ArrayList();


    /**
     * Field initializers run before any constructor body, so these listeners and messageHandler
     * exist by the time init starts the first load.
     */
    CommonSlidingView.OnItemClickListener clickListener = new Tab1ClickListener(this);
    CommonSlidingView.OnItemClickListener adClickListener = new WebAppAdClickListener(this);

    public ViewWebAppTab1(Context context) {
        super(context);
        init(context);
    }

    public ViewWebAppTab1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 消息解析器
    Handler messageHandler = new Tab1MessageHandler(this);
    boolean loading = false;

    private BroadcastReceiver addReceiver;

    private void init(Context context) {
        this.context = context;
        inflateLayout(R.layout.webapp_appview);
        container = (RelativeLayout) findViewById(R.id.tab_frame);
        listView = (ListView) findViewById(R.id.commonlist);

        // These three views, all placed in the tab frame, are the loading, empty and error states
        // that showOnly switches between.
        loadingView = DialogUtils.createStateView(getContext(), container, 1);

        emptyView = DialogUtils.createStateView(getContext(), container, 2);

        errorView = DialogUtils.createStateView(getContext(), container, 4);

        // The footer is added before setAdapter, since ListView on older Android releases accepts
        // footers only before an adapter is set.
        addLoadMoreFooter();

        adapter = new WebAppAdapter(this.context, webApps);
        listView.setAdapter(adapter);
        // A tapped row (not the load-more footer) goes to the sliding view's listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed as both position and item index, with page 0 and no
                // sliding page.
                clickListener.onItemClick(view, position, 0, position, null);
            }
        });
        listView.setOnScrollListener(new Tab1ScrollListener(this));
        showOnly(loadingView);
        loadWebApps();
    }

    /**
     * 将某个View置于最上位（其它View消隐）
     */
    void showOnly(View v) {
        // Everything is hidden first, so a null or unknown view leaves all four hidden and at most
        // one is visible.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (v != null) {
            if (loadingView == v)
                loadingView.setVisibility(View.VISIBLE);
            if (emptyView == v)
                emptyView.setVisibility(View.VISIBLE);
            if (errorView == v)
                errorView.setVisibility(View.VISIBLE);
            if (listView == v)
                listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 读取目标数据
     */
    final void loadWebApps() {
        // Each call starts a fresh thread; results come back only through messageHandler.
        final Tab1LoadThread thread = new Tab1LoadThread(this);
        thread.start();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is registered on each attach and released on detach, keeping registration
        // paired with the window lifetime.
        registerAddReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (addReceiver != null) {
            getContext().unregisterReceiver(addReceiver);
            // Clearing the field keeps a second detach from unregistering the same receiver again.
            addReceiver = null;
        }
    }

    private void registerAddReceiver() {
        addReceiver = new WebAppAddReceiver(this);
        getContext().registerReceiver(addReceiver, new IntentFilter("com.daldato.dxhome_ADD_WEBAPP"));
    }

    /**
     * 列表底部的[点击加载更多]
     */
    private void addLoadMoreFooter() {
        LinearLayout layout = new LinearLayout(getContext());
        AbsListView.LayoutParams layoutParmas = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParmas);
        // Padding is in raw pixels, while setTextSize(16) below is in scaled pixels.
        layout.setPadding(0, 20, 0, 20);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        layout.setBackgroundResource(R.drawable.more_btn);
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams vps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setText(R.string.fm__clickToLoadMore);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(16);
        textView.setLayoutParams(vps);
        layout.addView(textView);
        layout.setOnClickListener(new LoadMoreClickListener(this));
        listView.addFooterView(layout);
    }

}
