package com.daldato.launcher.exported;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldato.dxhot.activity.WallpaperManagerActivity;

/** The hot-page app's local wallpapers (WallpaperData) as square thumbnails, AppConfig.thumbWidth a side. */
public class WallpaperGridAdapter extends BaseAdapter {
    private final WallpaperManagerActivity activity;

    public WallpaperGridAdapter(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return WallpaperData.getInstance().getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return WallpaperData.getInstance().getItems().get(position);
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
        activity.imageLoader.loadImage(WallpaperData.getInstance().getItems().get(position).path, view);
        return view;
    }
}
