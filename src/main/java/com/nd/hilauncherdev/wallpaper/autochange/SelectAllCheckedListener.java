package com.nd.hilauncherdev.wallpaper.autochange;

import android.widget.CompoundButton;

/** The "all wallpapers" box: ticking it puts every wallpaper into the range, clearing it none. */
class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SelectWallpaperActivity activity;

    SelectAllCheckedListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.selectAllChecked == isChecked) {
            return;
        }
        activity.selectAllChecked = isChecked;
        AutoWallpaperManager.getInstance().setSelectAll(isChecked);
        activity.adapter.notifyDataSetChanged();
        activity.updateChoosedInfo();
    }
}
