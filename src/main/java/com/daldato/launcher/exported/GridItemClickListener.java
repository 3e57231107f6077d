package com.daldato.launcher.exported;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import daldato.app.DownloadItem;

import com.daldato.dxhot.activity.WallpaperDetailActivity;
import com.daldato.dxhot.activity.WallpaperManagerActivity;
import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/**
 * A tapped wallpaper: in the auto-change picker it goes into the range or out of it; in the hot-page
 * app's manager it opens the detail pager at that wallpaper (request 1000: it reports changes).
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectWallpaperActivity activity;
    private final WallpaperManagerActivity manager;

    public GridItemClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
        this.manager = null;
    }

    public GridItemClickListener(WallpaperManagerActivity manager) {
        this.activity = null;
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (manager != null) {
            manager.startActivityForResult(new Intent(manager, WallpaperDetailActivity.class).putExtra("position", position), 1000);
            return;
        }
        WallpaperDataManager.getInstance().toggle((DownloadItem) activity.adapter.getItem(position));
        activity.adapter.notifyDataSetChanged();
    }
}
