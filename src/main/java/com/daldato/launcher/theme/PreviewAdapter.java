package com.daldato.launcher.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;
import com.daldato.launcher.lockscreen.LockScreenPreviewItem;

/** The themes of the previews grid, then the "more" tile. */
class PreviewAdapter extends BaseAdapter {

    private final ThemePreviewsActivity activity;

    PreviewAdapter(ThemePreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.previews.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.previews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockScreenPreviewItem item = convertView != null ? (LockScreenPreviewItem) convertView
                : (LockScreenPreviewItem) activity.inflater.inflate(R.layout.lockscreen_preview_item, parent, false);
        String pkg = (String) getItem(position);
        if (ThemeState.MORE.equals(pkg)) {
            item.setTag(pkg);
            item.showMoreThemes();
        } else {
            activity.bindPreview(pkg, item);
        }
        return item;
    }
}
