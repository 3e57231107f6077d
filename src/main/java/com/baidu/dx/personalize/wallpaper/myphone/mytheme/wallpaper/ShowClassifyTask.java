/*
 * Shows loaded categories by hiding the wait, extra-wait and network-error layouts, then passing
 * the result's items to updateList.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ListResult;

class ShowClassifyTask implements
        Runnable {
	final WallPaperClassifyListView view;
	final ListResult data;

	ShowClassifyTask(WallPaperClassifyListView view, ListResult data) {
		this.view = view;
		this.data = data;
	}

	@Override
    public void run() {
		this.view.waitLayout.setVisibility(View.GONE);
		this.view.waitLayoutExtra.setVisibility(View.GONE);
		this.view.netErrorLayout.setVisibility(View.GONE);
		this.view.updateList(this.data.items);
	}
}
