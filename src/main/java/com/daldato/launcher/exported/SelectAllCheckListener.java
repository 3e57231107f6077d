package com.daldato.launcher.exported;

import android.widget.CompoundButton;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** The box puts every wallpaper in the range, or none. */
public class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SelectWallpaperActivity activity;

    public SelectAllCheckListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked != WallpaperDataManager.getInstance().isSelectAll()) {
            WallpaperDataManager.getInstance().setSelectAll(checked);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
