package com.daldato.launcher.exported;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

import daldato.app.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/** The auto-change picker's grid: each wallpaper's thumbnail with a mark when it is in the range. */
public class WallpaperGridAdapter extends BaseAdapter {

    private final SelectWallpaperActivity activity;
    private final List<DownloadItem> items = new ArrayList<DownloadItem>();

    public WallpaperGridAdapter(SelectWallpaperActivity activity, List<DownloadItem> items) {
        this.activity = activity;
        setData(items);
    }

    public void setData(List<DownloadItem> data) {
        items.clear();
        synchronized (data) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.select_wallpaper_item, parent, false);
        DownloadItem item = items.get(position);
        activity.imageLoader.loadImage(item.preview != null ? item.preview : item.path,
                (ImageView) view.findViewById(R.id.wallpaper_thumb));
        ((CheckBox) view.findViewById(R.id.wallpaper_check)).setChecked(WallpaperDataManager.getInstance().isSelected(item));
        return view;
    }
}
