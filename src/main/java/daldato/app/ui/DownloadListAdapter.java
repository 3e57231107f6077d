package daldato.app.ui;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/** The download manager's rows: the running downloads under their head (0, 1), then the finished ones under theirs (2, 3). */
class DownloadListAdapter extends BaseAdapter {

    private final DownloadManagerActivity activity;
    private final ArrayList<DownloadTask> rows = new ArrayList<DownloadTask>();
    /** Read by RefreshRunnable, shown by the next UpdateRunnable. */
    private volatile List<DownloadTask> pending;

    DownloadListAdapter(DownloadManagerActivity activity, ListView listView) {
        this.activity = activity;
    }

    /** Reads the listed downloads from the store; a finished one is marked installed when its app is. */
    List<DownloadTask> load(DownloadHelper store) {
        List<DownloadTask> tasks = store.getVisibleTasks();
        PackageManager pm = activity.getPackageManager();
        for (DownloadTask task : tasks) {
            if (task.packageName != null) {
                try {
                    pm.getPackageInfo(task.packageName, 0);
                    task.installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    task.installed = false;
                }
            }
        }
        pending = tasks;
        return tasks;
    }

    /** Shows the tasks read last. */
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
        DownloadManagerActivity.refreshList(activity);
    }

    /** The activity is gone: nothing more is shown. */
    void release() {
        pending = null;
        rows.clear();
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
                : (DownloadManagerItem) LayoutInflater.from(activity).inflate(R.layout.dx_download_manager_item, parent, false);
        item.bind(rows.get(position));
        return item;
    }
}
