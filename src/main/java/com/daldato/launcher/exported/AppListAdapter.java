package com.daldato.launcher.exported;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.utils.DXPickerActivity;

import java.util.List;

/** Lists the picker's items: each row shows the activity's icon and label. */
public class AppListAdapter extends BaseAdapter {

    private final DXPickerActivity activity;

    public AppListAdapter(DXPickerActivity activity, Object unused) {
        this.activity = activity;
        DXPickerActivity.setInflater(activity, activity.getLayoutInflater());
    }

    private List items() {
        return DXPickerActivity.getItems(activity);
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) DXPickerActivity.getInflater(activity).inflate(R.layout.dx_picker_item, parent, false);
        }
        ResolveItem item = (ResolveItem) getItem(position);
        view.setText(item.label);
        item.icon.setBounds(0, 0, item.icon.getIntrinsicWidth(), item.icon.getIntrinsicHeight());
        view.setCompoundDrawables(item.icon, null, null, null);
        return view;
    }
}
