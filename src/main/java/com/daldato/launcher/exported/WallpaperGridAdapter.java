package com.daldato.launcher.exported;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.dxhot.activity.WallpaperManagerActivity;
import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

import daldato.app.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A wallpaper grid: the auto-change picker's (each wallpaper's thumbnail with a mark when it is in the
 * range), or the hot-page app's local wallpapers (WallpaperData) as square thumbnails, AppConfig.thumbWidth a side.
 */
public class WallpaperGridAdapter extends BaseAdapter {

    private final SelectWallpaperActivity activity;
    private final WallpaperManagerActivity manager;
    private final List<DownloadItem> items = new ArrayList<DownloadItem>();

    public WallpaperGridAdapter(SelectWallpaperActivity activity, List<DownloadItem> items) {
        this.activity = activity;
        this.manager = null;
        setData(items);
    }

    public WallpaperGridAdapter(WallpaperManagerActivity manager) {
        this.activity = null;
        this.manager = manager;
    }

    public void setData(List<DownloadItem> data) {
        items.clear();
        synchronized (data) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    private List<?> list() {
        return manager != null ? WallpaperData.getInstance().getItems() : items;
    }

    @Override
    public int getCount() {
        return list().size();
    }

    @Override
    public Object getItem(int position) {
        return list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (manager != null) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(manager);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new AbsListView.LayoutParams(AppConfig.thumbWidth, AppConfig.thumbWidth));
            }
            manager.imageLoader.loadImage(WallpaperData.getInstance().getItems().get(position).path, view);
            return view;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.select_wallpaper_item, parent, false);
        DownloadItem item = items.get(position);
        activity.imageLoader.loadImage(item.preview != null ? item.preview : item.path,
                (ImageView) view.findViewById(R.id.wallpaper_thumb));
        ((CheckBox) view.findViewById(R.id.wallpaper_check)).setChecked(WallpaperDataManager.getInstance().isSelected(item));
        return view;
    }
}
