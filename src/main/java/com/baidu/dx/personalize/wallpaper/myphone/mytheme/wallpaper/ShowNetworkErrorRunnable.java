package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

/**
 * 8 is View.GONE and 0 is View.VISIBLE.
 */
class ShowNetworkErrorRunnable implements Runnable {
    final WallPaperListView view;

    ShowNetworkErrorRunnable(WallPaperListView wallpaperlistview) {
        view = wallpaperlistview;
    }

    @Override
    public void run() {
        // While hasMore is true, the error layout replaces the wait layout and firstLoad is reset
        // so a later load can run. Otherwise only the footer is hidden.
        if (view.hasMore) {
            view.firstLoad = true;
            view.waitLayout.setVisibility(8);
            view.netErrorLayout.setVisibility(0);
        } else {
            view.loadingLayout.setVisibility(8);
        }
        ToastUtil.show(view.context,
				R.string.theme_wallpaper_txt_network_problem);
    }
}
