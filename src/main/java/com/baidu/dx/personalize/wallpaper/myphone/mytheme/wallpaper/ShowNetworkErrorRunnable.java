/*
 * Reports a failed load by adjusting the view's panels, and in both branches shows a
 * network-problem toast.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class ShowNetworkErrorRunnable implements Runnable {
    final WallPaperListView view;

    ShowNetworkErrorRunnable(WallPaperListView wallpaperListView) {
        view = wallpaperListView;
    }

    @Override
    public void run() {
        // Scroll-triggered loads clear hasMore before fetching, so false here means a next-page
        // load failed and only the footer is hidden. Otherwise the full error panel replaces the
        // spinner and firstLoad is set again.
        if (view.hasMore) {
            view.firstLoad = true;
            view.waitLayout.setVisibility(View.GONE);
            view.netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            view.loadingLayout.setVisibility(View.GONE);
        }
        ToastUtil.show(view.context,
				R.string.theme_wallpaper_txt_network_problem);
    }
}
