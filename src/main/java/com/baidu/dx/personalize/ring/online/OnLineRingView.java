/*
 * Builds the same ring tab pager as OnLineRingActivity, but as an embeddable view with its own
 * header: the back button gets an EmptyClickListener, the menu shows a search icon with
 * SearchClickListener, and lifecycle calls and new intents are forwarded to the RingTabView.
 * Unlike the activity it reads no SECOND_TAB extra and handles no results.
 */
package com.baidu.dx.personalize.ring.online;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

public class OnLineRingView extends CommonAppView {
    private Context context;
    private HeaderView headerView;
    private RingTabView tabView;

    public OnLineRingView(Context context, boolean fromLauncherEditor) {
        super(context);
        this.context = context;
        inflateLayout(R.layout.ring_myring_main);
        if (!BuildUtils.isSdCardAvailable()) {
            // The missing card is only reported; the view is still built.
            Toast.makeText(this.context, R.string.storage_sd_no_found_err, Toast.LENGTH_LONG).show();
        }

        this.tabView = ((RingTabView)findViewById(R.id.tabview));
        this.tabView.init(this.context);
        this.headerView = ((HeaderView)findViewById(R.id.headerView));
        this.headerView.setTitle(this.context.getString(R.string.myphone_ring));
        this.headerView.setGoBackListener(new EmptyClickListener(this));
        this.headerView.setMenuVisibility(View.VISIBLE);
        this.headerView.setMenuImageResource(R.drawable.ring_myphone_btn_ring_wallpaper_search_selector);
        this.headerView.setMenuListener(new SearchClickListener(this));
        // Tab 0 opens only when the network is up and fromLauncherEditor is false; e.g. true with
        // a network still gives tab 3. The return keeps the call below from replacing tab 0.
        boolean isNetworkAvailable = BuildUtils.isNetworkAvailable(this.context);
        if (isNetworkAvailable && !fromLauncherEditor) {
        	this.tabView.showTab(0);
            return;
        }
        this.tabView.showTab(3);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.tabView != null) {
            this.tabView.onDestroy();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (this.tabView != null) {
            this.tabView.onResume();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (this.tabView != null) {
            this.tabView.onPause();
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.tabView != null) {
            this.tabView.handleIntent(intent);
        }
    }
}
