/*
 * Item-click listener for the category list whose handler is empty, so taps delivered through the
 * list's item-click path do nothing.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener2 implements
        AdapterView.OnItemClickListener {
	final WallPaperClassifyListView view;

	EmptyItemClickListener2(WallPaperClassifyListView view) {
		this.view = view;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
