package com.nd.hilauncherdev.menu.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hilauncherdev.R;

import java.util.List;

/** Rows of the personal-centre settings; a section's first row shows its section header. */
class SettingListAdapter extends BaseAdapter {

    final Context context;
    final List<SettingItem> items;

    SettingListAdapter(Context context, List<SettingItem> items) {
        this.context = context;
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_center_setting_item, parent, false);
        SettingItem item = items.get(position);
        TextView section = (TextView) convertView.findViewById(R.id.setting_section);
        section.setVisibility(item.section == null ? View.GONE : View.VISIBLE);
        section.setText(item.section);
        ((TextView) convertView.findViewById(R.id.setting_title)).setText(item.title);
        return convertView;
    }
}
