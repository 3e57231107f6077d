package com.daldato.launcher.exported;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.launcher.picker.ActivityPicker;

import java.util.List;

/** The suggested folder names of a picker, one text row each. */
public class PickerAdapter extends BaseAdapter {
    private final ActivityPicker picker;

    public PickerAdapter(ActivityPicker picker) {
        this.picker = picker;
    }

    private List names() {
        return ActivityPicker.getSuggestedNames(picker);
    }

    @Override
    public int getCount() {
        return names().size();
    }

    @Override
    public Object getItem(int position) {
        return names().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(picker);
        row.setText(String.valueOf(getItem(position)));
        return row;
    }
}
