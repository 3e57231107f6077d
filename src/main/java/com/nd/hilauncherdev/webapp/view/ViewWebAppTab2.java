/*
 * Shows the full web app list in one load. Construction inflates the same layout as the paged tab,
 * builds loading, empty and error views, binds WebAppAdapter to webApps, shows the loading view
 * and starts Tab2LoadThread. Tab2MessageHandler then appends the items and picks the visible view
 * through showOnly. There is no load-more footer, so a row position indexes webApps directly.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.webapp.activity.WebAppClientActivity;
import com.nd.hilauncherdev.webapp.data.WebAppAdapter;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;

import java.util.ArrayList;

/**
 * WebApp列表页
 *
 */
public class ViewWebAppTab2 extends CommonAppView {

    private RelativeLayout container;
    private View loadingView;
    View emptyView;
    View errorView;
    private Context context;
    ListView listView;
    WebAppAdapter adapter;
    ArrayList webApps = new ArrayList();
    int categoryId = 81001;
    /**
     * Receives each response list from the load thread before the handler copies it into webApps.
     */
    ArrayList pendingWebApps = new ArrayList();

    public ViewWebAppTab2(Context context) {
        super(context);
        init(context);
    }

    public ViewWebAppTab2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    // 消息解析器
    Handler messageHandler = new Tab2MessageHandler(this);
    boolean loading = false;

    private void init(Context context) {
        this.context = context;
        inflateLayout(R.layout.webapp_appview);
        container = (RelativeLayout) findViewById(R.id.tab_frame);
        listView = (ListView) findViewById(R.id.commonlist);

        loadingView = DialogUtils.createStateView(getContext(), container, 1);

        emptyView = DialogUtils.createStateView(getContext(), container, 2);

        errorView = DialogUtils.createStateView(getContext(), container, 4);

        adapter = new WebAppAdapter(this.context, webApps);
        listView.setAdapter(adapter);
        // A tapped web app opens in the web app screen, as on the first tab.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // NEW_TASK lets the activity start from a context that is not an activity;
                // CLEAR_TOP reuses a WebAppClientActivity already in that task by closing the
                // screens above it.
                Intent intent = new Intent(context, WebAppClientActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The cast requires every loaded item to be a WebAppModule, or the click throws
                // ClassCastException.
                intent.putExtra("extra_webapp", (WebAppModule) webApps.get(position));
                ActivityHelper.startActivitySafely(context, intent);
            }
        });
        listView.setOnScrollListener(new Tab2ScrollListener(this));
        showOnly(loadingView);
        loadWebApps();

    }

    void showOnly(View v) {
        // Hiding all four first means at most one state is visible, and a null argument hides them
        // all.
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


    private void loadWebApps() {
        // Called only from init, so the list is fetched once per view.
        final Tab2LoadThread thread = new Tab2LoadThread(this);
        thread.start();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
    }

}
