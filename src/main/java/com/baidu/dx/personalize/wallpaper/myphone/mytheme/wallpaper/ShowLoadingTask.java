/*
 * Hides both wait layouts and makes the network-error layout visible, leaving the category list in
 * its error state.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

class ShowLoadingTask implements
        Runnable {
	final WallPaperClassifyListView view;

	ShowLoadingTask(WallPaperClassifyListView view) {
		this.view = view;
	}

	@Override
    public void run() {
		this.view.waitLayout.setVisibility(View.GONE);
		this.view.waitLayoutExtra.setVisibility(View.GONE);
		this.view.netErrorLayout.setVisibility(View.VISIBLE);
	}
}
