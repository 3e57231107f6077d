package com.daldato.launcher.exported;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.launcher.style.market.view.MarketPortList;
import com.daldato.launcher.style.market.view.MarketPortListItem;

/** The rows of a {@link MarketPortList}: one {@link MarketPortListItem} per item, its title and icon. */
public class MarketPortListAdapter extends BaseAdapter {

    private final MarketPortList list;

    public MarketPortListAdapter(MarketPortList list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.items == null ? 0 : list.items.size();
    }

    @Override
    public Object getItem(int position) {
        return list.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketPortListItem row = convertView instanceof MarketPortListItem
                ? (MarketPortListItem) convertView : new MarketPortListItem(list.getContext());
        Object item = getItem(position);
        Bitmap icon = DefaultIconHolder.getDefaultIcon();
        if (item instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) item;
            row.setText(info.title);
            info.setView(row);
        } else {
            row.setText(String.valueOf(item));
        }
        row.setCacheImageDrawable(new CacheDrawable(new BitmapDrawable(row.getResources(), icon)));
        return row;
    }
}
