package com.daldato.launcher.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;

/** The pages of the theme details: one a theme (type 1), and the "more" page (type 0). */
class ThemeDetailsAdapter extends BaseAdapter {

    private final ThemeDetailsActivity activity;

    ThemeDetailsAdapter(ThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.themes.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemViewType(position) == 0 ? null : activity.themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ThemeState.MORE.equals(activity.themes.get(position)) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeDetailsItem page = convertView != null ? (ThemeDetailsItem) convertView
                : (ThemeDetailsItem) activity.inflater.inflate(R.layout.theme_details_item, parent, false);
        page.setTag(getItem(position));
        return page;
    }
}
