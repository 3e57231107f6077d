package com.daldato.launcher.exported;

import android.view.View;
import android.widget.AdapterView;

import daldato.app.DownloadItem;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** A tapped wallpaper goes into the auto-change range or out of it. */
public class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectWallpaperActivity activity;

    public GridItemClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WallpaperDataManager.getInstance().toggle((DownloadItem) activity.adapter.getItem(position));
        activity.adapter.notifyDataSetChanged();
    }
}
