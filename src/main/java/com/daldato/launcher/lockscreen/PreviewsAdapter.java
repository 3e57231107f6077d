package com.daldato.launcher.lockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;

/** The lock screens of the previews grid, then the "more" tile. */
class PreviewsAdapter extends BaseAdapter {

    private final LockScreenPreviewsActivity activity;

    PreviewsAdapter(LockScreenPreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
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
        if (LockScreenUtils.MORE.equals(pkg)) {
            item.setTag(pkg);
            item.showMoreButton();
        } else {
            activity.bindPreview(pkg, item);
        }
        return item;
    }
}
