/*
 * Retry handler for the category list: it reloads by calling loadWithParams again with the params
 * already stored on the view.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

class ClassifyRetryListener implements
        android.view.View.OnClickListener {
	final WallPaperClassifyListView view;

	ClassifyRetryListener(WallPaperClassifyListView view) {
		this.view = view;
	}

	@Override
    public void onClick(View v) {
		this.view.loadWithParams(this.view.params);
	}
}
