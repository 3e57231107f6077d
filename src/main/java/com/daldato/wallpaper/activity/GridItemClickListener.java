package com.daldato.wallpaper.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A thumbnail opens the detail pager on the local wallpapers at that one (request 1000: it reports changes). */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final WallpaperManagerActivity activity;

    GridItemClickListener(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WallpaperDetailActivity.class);
        intent.putParcelableArrayListExtra("list", activity.localItems);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 1000);
    }
}
