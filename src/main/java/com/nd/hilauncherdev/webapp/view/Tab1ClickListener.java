package com.nd.hilauncherdev.webapp.view;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.webapp.activity.WebAppClientActivity;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;

/**
 * A tapped web app of the list opens in the web app screen.
 */
class Tab1ClickListener implements CommonSlidingView.OnItemClickListener {
    final ViewWebAppTab1 tab;

    Tab1ClickListener(ViewWebAppTab1 tab) {
        this.tab = tab;
    }

    @Override
    public void onItemClick(View view, int position, int screen, int screenIndex, CommonSlidingItem item) {
        if (position < 0 || position >= tab.webApps.size()) {
            return;
        }
        Intent intent = new Intent(tab.context, WebAppClientActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_webapp", (WebAppModule) tab.webApps.get(position));
        ActivityHelper.startActivitySafely(tab.context, intent);
    }
}
