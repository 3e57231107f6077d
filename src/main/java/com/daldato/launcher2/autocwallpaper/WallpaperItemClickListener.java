package com.daldato.launcher2.autocwallpaper;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.downloadmgr.DownloadItem;

/** A thumbnail tapped: ticked or unticked; the select-all box follows. */
public class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectWallpaperActivity activity;

    public WallpaperItemClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WallpaperManager.getInstance().toggle((DownloadItem) activity.adapter.getItem(position));
        activity.selectAllCheckBox.setChecked(WallpaperManager.getInstance().isAllSelected());
        activity.adapter.notifyDataSetChanged();
    }
}
