package com.daldato.launcher.exported;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of the wallpaper chooser dialog: each activity's icon and label. */
public class WallpaperAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<WallpaperActivityItem> items;

    public WallpaperAdapter(Context context, List<WallpaperActivityItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.select_dialog_item, parent, false));
        WallpaperActivityItem item = items.get(position);
        row.setText(item.label);
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        return row;
    }
}
