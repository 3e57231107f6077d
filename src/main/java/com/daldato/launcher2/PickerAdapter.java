package com.daldato.launcher2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.internal.app.AlertController;

import java.util.ArrayList;
import java.util.List;

/** The batch-add picker's rows: each app with its icon and a check mark; a tap checks or unchecks it. */
public class PickerAdapter extends BaseAdapter {
    final Context context;
    final List items;
    final boolean showMenu;
    final AlertController alert;
    Dialog dialog;

    public PickerAdapter(Context context, List items, boolean showMenu, AlertController alert) {
        this.context = context;
        this.items = items;
        this.showMenu = showMenu;
        this.alert = alert;
    }

    /** The dialog that shows the rows when the picker fell back to a plain one. */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /** The checked apps, in the list's order. */
    public List<PickerItem> getSelectedItems() {
        ArrayList<PickerItem> selected = new ArrayList<PickerItem>();
        for (Object item : items) {
            if (((PickerItem) item).selected) {
                selected.add((PickerItem) item);
            }
        }
        return selected;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(
                        android.R.layout.simple_list_item_multiple_choice, parent, false);
        final PickerItem item = (PickerItem) items.get(position);
        row.setText(item.label);
        Drawable icon = item.icon == null ? null : new BitmapDrawable(context.getResources(), item.icon);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        row.setChecked(item.selected);
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                item.selected = !item.selected;
                row.setChecked(item.selected);
            }
        });
        return row;
    }
}
