/*
 * Adapter showing monthly usage history, where each row pairs a formatted month with a formatted
 * byte count. Every method reads dialog.list directly, so whoever reloads the history must replace
 * that field before calling notifyDataSetChanged.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.launcher2.R;

import java.util.HashMap;

/**
 * Lists one row per month. It reads dialog.list, which this constructor fills.
 */
class NetCounterListAdapter extends BaseAdapter {

    final NetCounterDialog dialog;

    public NetCounterListAdapter(NetCounterDialog dialog) {
        this.dialog = dialog;
        // Loaded here so the field is set before the list view first calls getCount.
        dialog.list = NetCounterModel.getHistory(dialog);
    }

    @Override
    public int getCount() {
        return dialog.list.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is reloaded or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Inflates a new row only when no recycled view is offered; a recycled row keeps its
        // layout and has both texts overwritten.
        if (convertView == null) {
            view = View.inflate(dialog, R.layout.netcounter_listitem, null);
        } else {
            view = convertView;
        }

        TextView date = (TextView) view.findViewById(R.id.date);
        TextView data = (TextView) view.findViewById(R.id.data);

        // Each entry must be a HashMap with Integer year, Integer month and Long bytes. A missing
        // key fails on unboxing and a wrong type fails on the cast.
        HashMap<String, Object> map = (HashMap<String, Object>) dialog.list.get(position);
        int year = (Integer) map.get("year");
        int month = (Integer) map.get("month");
        long bytes = (Long) map.get("bytes");

        date.setText(dialog.formatMonth(year, month));
        data.setText(NetCounterWidget.formatBytes(bytes));

        return view;
    }
}
