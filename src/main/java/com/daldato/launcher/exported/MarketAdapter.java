package com.daldato.launcher.exported;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.launcher.style.market.view.MarketListWrapper;

/**
 * The market grid's cells: each entry's icon (the default one at the list's icon size) and title;
 * a tap starts, stops or installs its download, or asks.
 */
public class MarketAdapter extends BaseAdapter {
    private final MarketListWrapper wrapper;

    public MarketAdapter(MarketListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public int getCount() {
        return wrapper.items == null ? 0 : wrapper.items.size();
    }

    @Override
    public Object getItem(int position) {
        return wrapper.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final ItemInfo item = (ItemInfo) getItem(position);
        cell.setText(item.model != null ? item.model.title : item.title);
        BitmapDrawable icon = new BitmapDrawable(cell.getResources(), DefaultIconHolder.getDefaultIcon());
        icon.setBounds(0, 0, MarketListWrapper.getIconWidth(), MarketListWrapper.getIconHeight());
        cell.setCompoundDrawables(null, icon, null, null);
        item.setView(cell);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.model != null && item.model.downloadUrl != null) {
                    MarketListWrapper.accessStartDownload(wrapper, item, item.model.downloadUrl,
                            String.valueOf(item.model.title), "market", String.valueOf(item.model.title));
                }
            }
        });
        return cell;
    }
}
