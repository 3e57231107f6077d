package com.daldato.wallpaper.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.launcher.exported.AppConfig;

/** The local wallpapers as square thumbnails (AppConfig.thumbWidth a side), in the screen's list order. */
class WallpaperGridAdapter extends BaseAdapter {
    private final WallpaperManagerActivity activity;

    WallpaperGridAdapter(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.localItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.localItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new AbsListView.LayoutParams(AppConfig.thumbWidth, AppConfig.thumbWidth));
        }
        activity.imageLoader.loadImage(((DownloadItem) getItem(position)).filePath, view);
        return view;
    }
}
