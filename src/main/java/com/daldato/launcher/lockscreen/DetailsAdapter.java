package com.daldato.launcher.lockscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;
import com.daldato.launcher.localmanage.LocalManager;

/** The pages of the lock-screen details: one a lock screen (type 1), then the "more" page (type 0). */
class DetailsAdapter extends BaseAdapter {

    private final LockScreenDetailsActivity activity;

    DetailsAdapter(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pkgList.size() + (LocalManager.isMoreHidden() ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        return getItemViewType(position) == 0 ? null : activity.pkgList.get(position);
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
        return position >= activity.pkgList.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View page = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.lockscreen_details_item, parent, false);
        page.setTag(getItem(position));
        return page;
    }
}
