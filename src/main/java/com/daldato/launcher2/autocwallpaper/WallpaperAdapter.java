package com.daldato.launcher2.autocwallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher2.autocwallpaper.view.WallpaperThumbView;

import java.util.ArrayList;
import java.util.List;

/** The selection grid's thumbnails (written from SelectWallpaperActivity): each marked ticked or not. */
public class WallpaperAdapter extends BaseAdapter {
    private final SelectWallpaperActivity activity;
    private final ArrayList items = new ArrayList();

    public WallpaperAdapter(SelectWallpaperActivity activity, List list) {
        this.activity = activity;
        items.addAll(list);
    }

    /** Shows a copy of the list, so the shared one may change meanwhile. */
    public void updateList(List list) {
        items.clear();
        items.addAll(list);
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
        DownloadItem item = (DownloadItem) items.get(position);
        boolean checked = WallpaperManager.getInstance().isSelected(item);
        WallpaperThumbView view;
        if (convertView instanceof WallpaperThumbView) {
            view = (WallpaperThumbView) convertView;
            view.setSelect(checked);
        } else {
            view = new WallpaperThumbView(activity, checked);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new AbsListView.LayoutParams(AppConfig.thumbWidth, AppConfig.thumbWidth));
        }
        activity.thumbLoader.loadImage(item.url, view);
        view.invalidate();
        return view;
    }
}
