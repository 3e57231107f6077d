package com.daldato.launcher2.plugin;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.launcher2.plugin.common.SkinItem;

import java.util.ArrayList;

/**
 * The skin grid: each cell shows a skin's thumbnail over its title; the applied one is marked.
 */
class SkinAdapter extends BaseAdapter {
    final ChooseSkinActivity activity;
    final ArrayList skins;

    SkinAdapter(ChooseSkinActivity activity, ArrayList skins) {
        this.activity = activity;
        this.skins = skins;
    }

    public int getCount() {
        return skins.size();
    }

    public Object getItem(int position) {
        return skins.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView
                : new TextView(activity);
        SkinItem skin = (SkinItem) skins.get(position);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setText(skin.title);
        cell.setCompoundDrawablesWithIntrinsicBounds(null, skin.thumbnail, null, null);
        cell.setBackgroundColor(position == activity.selectedIndex ? Color.rgb(0x33, 0x99, 0xcc)
                : Color.TRANSPARENT);
        return cell;
    }
}
