package com.nd.hilauncherdev.myphone.appmanager;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Rows of the uninstall lists: icon, name, size (or "calculating") and a tick to pick the app. */
class AppListAdapter extends BaseAdapter {

    private final Context context;
    private List<AppInfo> apps = new ArrayList<AppInfo>();
    /** Picked packages; kept by package so a reload keeps the picks of apps still there. */
    private final Set<String> selected = new HashSet<String>();

    AppListAdapter(Context context) {
        this.context = context;
    }

    void setApps(List<AppInfo> apps) {
        this.apps = apps == null ? new ArrayList<AppInfo>() : apps;
        notifyDataSetChanged();
    }

    /** The picked apps, in list order. */
    List<AppInfo> getSelectedApps() {
        List<AppInfo> result = new ArrayList<AppInfo>();
        for (AppInfo info : apps) {
            if (selected.contains(info.getPackageName())) {
                result.add(info);
            }
        }
        return result;
    }

    void toggleSelected(int position) {
        String pkg = apps.get(position).getPackageName();
        if (!selected.remove(pkg)) {
            selected.add(pkg);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.myphone_appmanager_uninstall_item, parent, false);
        }
        AppInfo info = apps.get(position);
        ((ImageView) row.findViewById(R.id.appmanager_item_icon)).setImageDrawable(info.getIcon());
        ((TextView) row.findViewById(R.id.appmanager_item_name)).setText(info.getLabel());
        ((TextView) row.findViewById(R.id.appmanager_item_size)).setText(info.getSize() < 0
                ? context.getString(R.string.appmanager_software_size_calcing)
                : Formatter.formatFileSize(context, info.getSize()));
        CheckBox check = (CheckBox) row.findViewById(R.id.appmanager_item_check);
        check.setChecked(selected.contains(info.getPackageName()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelected(position);
            }
        });
        return row;
    }
}
