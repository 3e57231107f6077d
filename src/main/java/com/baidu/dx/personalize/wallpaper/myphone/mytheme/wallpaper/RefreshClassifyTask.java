/*
 * Runnable that fetches the category page given by the view's current page and pageSize fields.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

class RefreshClassifyTask implements
        Runnable {
	final WallPaperClassifyListView view;

	RefreshClassifyTask(WallPaperClassifyListView view) {
		this.view = view;
	}

	@Override
    public void run() {
		this.view.fetchPage(this.view.page, this.view.pageSize);
	}
}
