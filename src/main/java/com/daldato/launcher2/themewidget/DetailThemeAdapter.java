/*
 * Adapter that backs the detail gallery with detailView.themeItems. Each row's id is its theme's
 * id, and getView either inflates a new detail_theme_item view or reuses the one passed in, then
 * lets the detail view fill it for that position.
 */
package com.daldato.launcher2.themewidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.daldato.launcher2.R;
import com.daldato.launcher2.icon.IconUtilities;

class DetailThemeAdapter extends BaseAdapter {

    public DetailThemeAdapter(ThemeWidgetDetailView detailView) {
        this.detailView = detailView;
    }

    final ThemeWidgetDetailView detailView;

    @Override
    public int getCount() {
        return detailView.themeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return detailView.themeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The theme id becomes the row id, so rows are identified by theme rather than by
        // position.
        return ((ThemeItem) detailView.themeItems.get(position)).theme.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ThemeItem item = (ThemeItem) detailView.themeItems.get(position);
        ViewGroup viewGroup = null;

        if (convertView == null) {
            // Inflating with a null parent drops the layout's root layout parameters, which is why
            // new views get theirs set by hand just below.
            viewGroup = (ViewGroup) detailView.mInflater.inflate(R.layout.detail_theme_item,
                    null);
            // The width is 44% of screen height, truncated: a 1920 px screen gives 844 px from
            // 844.8.
            int width = (int) (IconUtilities.getScreenHeight(detailView.getContext()) * 0.44F);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            viewGroup.setLayoutParams(lp);
        } else {
            viewGroup = (ViewGroup) convertView;
        }
        // New and recycled views both pass through updateItemView, so it must set every per-item
        // field, or a reused view keeps the last item's content.
        detailView.updateItemView(position, viewGroup);

        return viewGroup;
    }

}
