package com.daldato.launcher.exported;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.dxhot.activity.WallpaperDetailActivity;
import com.daldato.dxhot.activity.WallpaperManagerActivity;

/** A thumbnail opens the detail pager at that wallpaper (request 1000: it reports changes). */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final WallpaperManagerActivity activity;

    public GridItemClickListener(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivityForResult(new Intent(activity, WallpaperDetailActivity.class).putExtra("position", position), 1000);
    }
}
