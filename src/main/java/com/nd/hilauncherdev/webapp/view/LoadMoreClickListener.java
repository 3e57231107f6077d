package com.nd.hilauncherdev.webapp.view;

import android.view.View;

/**
 * The list footer: loads the next page unless one is loading.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final ViewWebAppTab1 tab;

    LoadMoreClickListener(ViewWebAppTab1 tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        if (!tab.loading) {
            tab.loadWebApps();
        }
    }
}
