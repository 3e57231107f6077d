package com.nd.hilauncherdev.drawer.view.searchbox;

import android.view.View;

/** The detail view's back button: closes the detail view. */
class BackClickListener implements View.OnClickListener {

    final HotwordDetailInfoView view;

    BackClickListener(HotwordDetailInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
