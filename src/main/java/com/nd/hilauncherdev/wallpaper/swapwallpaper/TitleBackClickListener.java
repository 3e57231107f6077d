package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import android.app.Activity;
import android.view.View;

/**
 * The back arrow of the settings title: closes the screen.
 */
class TitleBackClickListener implements View.OnClickListener {

    final Activity activity;

    TitleBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
