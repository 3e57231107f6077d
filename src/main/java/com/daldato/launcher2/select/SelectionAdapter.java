package com.daldato.launcher2.select;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The multi-choice list of MultiSelectionTempleteActivtiy: one checked row an item; a tap checks
 * or unchecks it (onChecked lets a list act on it at once).
 */
public abstract class SelectionAdapter extends BaseAdapter {
    protected final Context context;
    protected final ArrayList items = new ArrayList();
    protected final ArrayList checked = new ArrayList();

    protected SelectionAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getLabel(Object item);

    protected Drawable getIcon(Object item) {
        return null;
    }

    protected void onChecked(Object item, boolean isChecked) {
    }

    /** The checked items, in the list's order. */
    public ArrayList getSelectedItems() {
        ArrayList selected = new ArrayList();
        for (Object item : items) {
            if (checked.contains(item)) {
                selected.add(item);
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
        final Object item = items.get(position);
        row.setText(getLabel(item));
        row.setCompoundDrawablesWithIntrinsicBounds(getIcon(item), null, null, null);
        row.setChecked(checked.contains(item));
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isChecked = !checked.contains(item);
                if (isChecked) {
                    checked.add(item);
                } else {
                    checked.remove(item);
                }
                row.setChecked(isChecked);
                onChecked(item, isChecked);
            }
        });
        return row;
    }
}
