package com.daldato.launcher.exported;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.homemigrate.HomeMigrateView;

import java.util.HashMap;
import java.util.List;

/** The home apps to migrate from: icon, name and how many items each holds; a tap picks the row. */
public class ResolveAdapter extends BaseAdapter {
    private final HomeMigrateView view;
    private final List list;
    private final HashMap packageCounts;

    public ResolveAdapter(HomeMigrateView view, List list, HashMap packageCounts) {
        this.view = view;
        this.list = list;
        this.packageCounts = packageCounts;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.home_migrate_item, parent, false);
        ResolveInfo resolve = (ResolveInfo) list.get(position);
        PackageManager pm = parent.getContext().getPackageManager();
        ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(resolve.loadIcon(pm));
        ((TextView) row.findViewById(R.id.title)).setText(resolve.loadLabel(pm));
        Object count = packageCounts.get(resolve.activityInfo.packageName);
        ((TextView) row.findViewById(R.id.count)).setText(parent.getContext().getString(R.string.home_migrate_count, count == null ? 0 : count));
        row.setTag(resolve);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMigrateView.selectItem(view, v, position);
            }
        });
        return row;
    }
}
