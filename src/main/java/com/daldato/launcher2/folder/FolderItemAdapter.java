package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;

/**
 * The hide screen's grids: apps (AppInfo) and desktop shortcuts (ShortcutInfo), each its icon over
 * its title.
 */
public class FolderItemAdapter extends ArrayAdapter {
    private final IconCache iconCache;
    private final LayoutInflater inflater;

    public FolderItemAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
        iconCache = IconCache.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(R.layout.workspace_item, parent, false);
        ItemInfo item = (ItemInfo) getItem(position);
        Bitmap icon = null;
        if (item instanceof ShortcutInfo) {
            icon = ((ShortcutInfo) item).getIcon(iconCache);
        } else if (item instanceof AppInfo) {
            icon = ((AppInfo) item).iconBitmap;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(null,
                icon == null ? null : new BitmapDrawable(getContext().getResources(), icon), null, null);
        view.setText(item.title);
        return view;
    }
}
