package com.daldato.launcher.plugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;

/** The plugins of the grid, one cell per package, then the "more" tile. */
class PluginAdapter extends BaseAdapter {

    private final PluginPreviewsActivity activity;

    PluginAdapter(PluginPreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.plugins.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < activity.plugins.size() ? activity.plugins.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PluginPreviewItem item = convertView != null ? (PluginPreviewItem) convertView
                : (PluginPreviewItem) activity.inflater.inflate(R.layout.plugin_preview_item, parent, false);
        String pkg = (String) getItem(position);
        if (pkg == null) {
            item.showMoreItem();
        } else {
            activity.bindPlugin(pkg, item);
        }
        return item;
    }
}
