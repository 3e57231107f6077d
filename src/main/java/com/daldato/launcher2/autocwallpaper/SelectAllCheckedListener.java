package com.daldato.launcher2.autocwallpaper;

import android.widget.CompoundButton;

/** The select-all box: every wallpaper in the range, or only the ticked ones. */
public class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SelectWallpaperActivity activity;

    public SelectAllCheckedListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked != WallpaperManager.getInstance().isAllSelected()) {
            WallpaperManager.getInstance().setAllSelected(checked);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
