/*
 * When the preview gallery selects a slide, makes the matching wallpaper the activity's selected
 * item. It then starts loading that item's image URL and refreshes the view.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

class WallpaperItemSelectListener implements
        AdapterView.OnItemSelectedListener {
	final MyPhoneOnlineImagePreviewActivity activity;

	WallpaperItemSelectListener(MyPhoneOnlineImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the item count are ignored, so selectedItem keeps its previous
		// value.
		if (position < this.activity.items.size()) {
			this.activity.selectedItem = (WallpaperItem) this.activity.items
					.get(position);
			String smallImgUrl = this.activity.getImageUrl();
			this.activity.imageLoader.load(smallImgUrl);
			this.activity.refreshView();
		}
	}

	@Override
    public void onNothingSelected(AdapterView<?> parent) {
	}
}
