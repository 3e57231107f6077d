package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

/**
 * Makes the wallpaper shown in the gallery the current one: its title and buttons follow it.
 */
class gallerySelect implements AdapterView.OnItemSelectedListener {
    final MyPhoneOnlineImagePreviewActivity activity;

    gallerySelect(MyPhoneOnlineImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < activity.wallpaperList.size()) {
            activity.currentIndex = position;
            activity.wallpaper = (WallpaperItem) activity.wallpaperList.get(position);
            activity.headerView.setTitle(activity.getTitleText());
            activity.updateButtonState();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
