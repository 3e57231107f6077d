package com.daldato.launcher.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.List;

/** The download manager's rows: the downloads under their head, then the finished ones under theirs. */
class DownloadAdapter extends BaseAdapter {

    private final DownloadManagerActivity activity;
    private final ListView listView;
    private final ArrayList<DownloadTask> rows = new ArrayList<DownloadTask>();
    /** Read by PollTask off the main thread, shown by the next RefreshTask. */
    volatile List<DownloadTask> pending;

    DownloadAdapter(DownloadManagerActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /** Shows the tasks PollTask read last. */
    void showPending() {
        List<DownloadTask> tasks = pending;
        if (tasks == null) {
            return;
        }
        ArrayList<DownloadTask> active = new ArrayList<DownloadTask>();
        ArrayList<DownloadTask> done = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            task.type = task.status == DownloadTask.STATUS_SUCCESS ? 3 : 1;
            (task.type == 3 ? done : active).add(task);
        }
        rows.clear();
        addSection(0, active);
        addSection(2, done);
        notifyDataSetChanged();
    }

    private void addSection(int headType, ArrayList<DownloadTask> tasks) {
        if (tasks.isEmpty()) {
            return;
        }
        DownloadTask head = new DownloadTask();
        head.type = headType;
        rows.add(head);
        rows.addAll(tasks);
    }

    void refresh() {
        activity.scheduleRefresh();
    }

    /** The activity is gone: polling stops. */
    void release() {
        pending = null;
        rows.clear();
    }

    /** True while a download runs or waits, so PollTask keeps polling. */
    static boolean hasActive(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            if (DownloadManagerActivity.isActive(task)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadManagerItem item = convertView != null ? (DownloadManagerItem) convertView
                : (DownloadManagerItem) LayoutInflater.from(activity).inflate(R.layout.download_manager_item, parent, false);
        DownloadTask task = rows.get(position);
        item.bind(task);
        return item;
    }
}
