/*
 * Backs the market port list with one text row per entry in the owning list's items. Each row
 * shows the entry's title beside its icon, scaled to 36 dp square, and launches the entry when
 * tapped.
 */
package com.daldato.launcher2.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.workspace.AppInfo;

class MarketPortAdapter extends BaseAdapter {

    final MarketPortList portList;

    MarketPortAdapter(MarketPortList c) {
        portList = c;
    }

    @Override
    public int getCount() {
        return portList.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v;
        // Reuses a recycled row when one is given; otherwise it inflates a new row, and the layout
        // must yield a TextView for the cast to hold.
        if (convertView == null) {
            // list item layout
            v = (TextView) portList.layoutInflater.inflate(2130903160, null);
        } else {
            v = (TextView) convertView;
        }//end if
        v.setText(((AppInfo) portList.items.get(position)).title);
        v.setCompoundDrawablesWithIntrinsicBounds(
                MarketPortList.createScaledDrawable(portList.getContext(),
                        ((AppInfo) portList.items.get(position)).iconBitmap, IconUtilities.dipToPx(36), IconUtilities.dipToPx(36)),
                null, null, null);
        v.setCompoundDrawablePadding(IconUtilities.dipToPx(5));
        // A fresh listener is made on each bind and carries the current position, so a recycled
        // row launches the entry it now shows.
        v.setOnClickListener(new MarketPortClickListener(this, position));
        return v;
    }//end getView

}
