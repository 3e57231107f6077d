/*
 * Handles the error view's buttons on the online wallpaper screen: the settings button opens the
 * system wireless settings, and refresh retries the load.
 */
package com.daldato.launcher2.theme;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.daldato.launcher2.R;

class WallpaperOverviewClickListener implements View.OnClickListener {

    final OnlineWallpaperOverview overview;

    WallpaperOverviewClickListener(OnlineWallpaperOverview overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_net_error_setting:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                overview.startActivity(intent);
                break;
            // Refresh hides the error view and shows the loading footer, then posts message 0 on
            // loadHandler 500 ms later to start the reload.
            case R.id.refresh:
                overview.hideErrorView();
                // To showing progress bar.
                overview.showFooterMore();
                overview.showFooterMore();
                overview.loadHandler.sendEmptyMessageDelayed(0, 500);
                break;
        }
    }
}
