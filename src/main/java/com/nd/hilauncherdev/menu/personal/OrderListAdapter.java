package com.nd.hilauncherdev.menu.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of the order list: one text line per order. */
class OrderListAdapter extends BaseAdapter {

    final PersonalOrderListActivity activity;
    final Context context;
    private List<Object> orders = new ArrayList<Object>();

    OrderListAdapter(PersonalOrderListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    void setOrders(List orders) {
        this.orders = orders == null ? new ArrayList<Object>() : orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setText(String.valueOf(orders.get(position)));
        return text;
    }
}
