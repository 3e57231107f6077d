package com.nd.hilauncherdev.wallpaper.autochange;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

/**
 * A tap on the first cell opens the wallpaper shop for more wallpapers; a tap on a wallpaper puts
 * it into the change range or takes it out.
 */
class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
    final SelectWallpaperActivity activity;

    WallpaperItemClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.openPersonalize();
            return;
        }
        WallpaperItem item = (WallpaperItem) activity.adapter.getItem(position);
        boolean wasAll = AutoWallpaperManager.getInstance().isSelectAll();
        ((WallpaperThumbView) view).setChecked(AutoWallpaperManager.getInstance().toggle(item.path));
        if (wasAll) {
            activity.selectAllChecked = false;
            activity.selectAllCheckBox.setChecked(false);
            activity.adapter.notifyDataSetChanged();
        }
        activity.updateChoosedInfo();
    }
}
