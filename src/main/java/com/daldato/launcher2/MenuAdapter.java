/*
 * Supplies the launcher menu's four fixed entries (settings, theme, wallpaper and screen switch)
 * to a list-type view. Each entry is built as a MenuItem2 whose order argument matches its list
 * position. getView binds an entry's text and left icon onto a TextView row, reusing a recycled
 * row when given one.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private final ArrayList items = new ArrayList();

    private final LayoutInflater mInflater;

    public MenuAdapter(Launcher launcher) {
        mInflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Entries are added in display order; getItem and getItemId index this list directly, so
        // ids are positions 0 to 3.
        items.add(new MenuItem2(this, launcher, R.string.menu_settings, 2130837889,
                        0));
        items.add(new MenuItem2(this, launcher, R.string.menu_theme, 2130837882, 1));
        items.add(new MenuItem2(this, launcher, R.string.menu_wallpaper,
            2130837883, 2));
        items.add(new MenuItem2(this, launcher, R.string.menu_screen_switch,
            2130837890, 3));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = (MenuItem2) getItem(position);

        TextView menuEntry = null;
        if (convertView == null) {
            // The inflated layout's root must be a TextView; recycled views are cast the same way.
            menuEntry = (TextView) mInflater.inflate(R.layout.launcher_menu_item, parent, false);
        } else {
            menuEntry = (TextView) convertView;
        }

        menuEntry.setTag(item);
        menuEntry.setText(item.text);
        menuEntry.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);

        return menuEntry;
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

}
