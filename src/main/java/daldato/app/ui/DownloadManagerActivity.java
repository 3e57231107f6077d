/*
 * Hosts the download list. onCreate reads the launch intent, inflates the layout and wires a
 * DownloadListAdapter into the ListView with an empty view. It then posts a refresh on
 * TaskExecutor and registers one receiver for package, connectivity and reload broadcasts. The
 * static accessors hand private state (adapter, handler, runnables, title view, helper) to the
 * receiver and runnable objects that are built with this activity. onDestroy unregisters that
 * receiver and releases the adapter.
 */
package daldato.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.exported.TaskExecutor;

/**
 * Show download tasks grouped by status
 */
public class DownloadManagerActivity extends Activity {
    /**
     * One receiver instance is registered under three filters, so the single unregisterReceiver in
     * onDestroy removes all three registrations.
     */
    private BroadcastReceiver taskReceiver = new TaskReceiver(this);

    private ListView listView;
    private TextView titleView;
    private View emptyView;

    private DownloadListAdapter adapter;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler handler = new Handler();
    private Runnable updateRunnable = new UpdateRunnable(this);
    private Runnable refreshRunnable = new RefreshRunnable(this);
    private DownloadHelper manager;

    /**
     * These static accessors expose private fields to helper objects given this activity.
     * refreshList goes through the same deduplicated scheduling as onCreate.
     */
    public static DownloadListAdapter getAdapter(
            DownloadManagerActivity activity) {
        return activity.adapter;
    }

    public static Runnable getUpdateRunnable(DownloadManagerActivity activity) {
        return activity.updateRunnable;
    }

    public static Handler getHandler(DownloadManagerActivity activity) {
        return activity.handler;
    }

    public static TextView getTitleView(DownloadManagerActivity activity) {
        return activity.titleView;
    }

    public static void refreshList(DownloadManagerActivity activity) {
        activity.scheduleRefresh();
    }

    public static DownloadHelper getManager(DownloadManagerActivity activity) {
        return activity.manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView; handleIntent reads only extras, so it needs no views.
        handleIntent(getIntent());
        setContentView(R.layout.download_manager_activity);

        // Sets a process-wide system property, which stays set after this activity is gone.
        String key = "java.util.Arrays.useLegacyMergeSort";
        System.setProperty(key, "true");

        manager = DownloadHelper.getInstance(getApplicationContext());

        titleView = (TextView) findViewById(R.id.download_mgr_title_tv);
        emptyView = findViewById(R.id.download_mgr_empty);
        listView = (ListView) findViewById(R.id.download_list);
        listView.setEmptyView(emptyView);
        adapter = new DownloadListAdapter(this, listView);
        listView.setAdapter(adapter);

        // Scheduled only after the list, empty view and adapter are assigned, so anything reading
        // them through the static accessors sees non-null values.
        scheduleRefresh();

        registerReceivers();
    }

    @Override
    protected void onRestart() {
        scheduleRefresh();

        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void scheduleRefresh() {
        // Removing any pending copy from TaskExecutor's handler first keeps repeated requests from
        // piling up duplicate runs of the same runnable.
        TaskExecutor.getHandler().removeCallbacks(refreshRunnable);
        TaskExecutor.post(refreshRunnable);
    }

    /**
     * Status 0 or 1 counts as active; every other value, such as 100000, does not.
     */
    public static boolean isActiveTask(DownloadTask task) {
        return task.status == 0
                || task.status == 1;
    }

    /**
     * Register receivers to listen to package, network and reload changes
     */
    private void registerReceivers() {
        // track apps installed or removed
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        registerReceiver(taskReceiver, intentFilter);

        // track network state change
        IntentFilter connectivityIntentFilter = new IntentFilter();
        connectivityIntentFilter
                .addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(taskReceiver, connectivityIntentFilter);

        // track download reload requests
        IntentFilter appIntentFilter = new IntentFilter();
        appIntentFilter.addAction("android.intent.action.dianxin.RELOAD_DOWNLOAD");
        registerReceiver(taskReceiver, appIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (taskReceiver != null) {
            unregisterReceiver(taskReceiver);
        }
        // The adapter is created in onCreate and is released here, after the receiver has been
        // unregistered.
        adapter.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        handleIntent(getIntent());
        adapter.refresh();
    }

    /**
     * Reads only the start_from extra. A null intent, or a null, empty or whitespace-only value,
     * returns early. A value that matches none of the three origins falls through with no effect.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String startFrom = intent
                .getStringExtra("start_from");
        if (startFrom == null || startFrom.trim().length() == 0) {
            return;
        }
        if (startFrom.equals("from_status_bar")) {
            // start from status bar notification
        } else if (startFrom.equals("from_settings")) {
            // start from launcher settings
        } else if (startFrom
                .equals("from_update_folder")) {
            // start from update folder in launcher
        }
    }

    /**
     * Shows exactly one of the two: the list or the empty placeholder.
     */
    public void setEmptyState(boolean empty) {
        if (empty) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
