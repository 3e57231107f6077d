/*
 * Shows the failed-load state for the category list, then always shows a network-problem toast.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class NetworkErrorTask implements
        Runnable {
	final WallPaperClassifyListView view;

	NetworkErrorTask(WallPaperClassifyListView view) {
		this.view = view;
	}

	@Override
    public void run() {
		// With hasMore set, firstLoad is reset to true and the error layout replaces the main wait
		// layout; otherwise only the extra wait indicator is hidden.
		if (this.view.hasMore) {
			this.view.firstLoad = true;
			this.view.waitLayout.setVisibility(View.GONE);
			this.view.netErrorLayout.setVisibility(View.VISIBLE);
		} else {
			this.view.waitLayoutExtra.setVisibility(View.GONE);
		}
		ToastUtil.show(this.view.context,
                R.string.theme_wallpaper_txt_network_problem);
	}
}
