/*
 * Shows the download list in a ListView backed by DownloadAdapter, with a placeholder view for
 * when there is nothing to show, and keeps the list current. Creating and restarting the activity
 * queue PollTask on BackgroundExecutor. One DownloadStateReceiver listens for package changes,
 * connectivity changes and a reload action until the activity is destroyed. Each launch intent,
 * including later ones that arrive through onNewIntent, is tallied by its start_from extra before
 * the list is refreshed.
 */
package com.daldato.launcher.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher2.stat.ComponentStat;
import com.daldato.launcher2.util.BackgroundExecutor;

public class DownloadManagerActivity extends Activity {
    private ListView listView;
    DownloadAdapter adapter;
    DownloadHelper store;
    Handler handler = new Handler();
    Runnable refreshTask = new RefreshTask(this);
    private Runnable pollTask = new PollTask(this);
    private BroadcastReceiver stateReceiver = new DownloadStateReceiver(this);
    private View emptyView;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch source is recorded before the layout is set, so the very first start is
        // counted; onNewIntent repeats this for every later launch.
        handleStartIntent(getIntent());
        setContentView(R.layout.download_manager_activity);
        store = DownloadHelper.getInstance(getApplicationContext());
        titleView = (TextView) findViewById(R.id.download_mgr_title_tv);
        emptyView = findViewById(R.id.download_mgr_empty);
        listView = (ListView) findViewById(R.id.download_list);
        // With the empty view registered, ListView shows it by itself whenever the adapter has no
        // rows; showEmptyView sets the same two visibilities directly.
        listView.setEmptyView(emptyView);
        adapter = new DownloadAdapter(this, listView);
        listView.setAdapter(adapter);

        scheduleRefresh();
        registerReceivers();
    }

    @Override
    protected void onRestart() {
        // Coming back from the stopped state queues a fresh poll, so the list catches up with
        // changes made while the activity was stopped.
        scheduleRefresh();
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    final void scheduleRefresh() {
        // Any poll still pending on the background handler is dropped before a new one is queued,
        // so repeated calls do not stack up duplicate polls.
        BackgroundExecutor.getHandler().removeCallbacks(pollTask);
        BackgroundExecutor.execute(pollTask);
    }

    // Status 0 and 1 mean the download is still in progress.
    public static boolean isActive(DownloadTask item) {
        return item.status == 0 ||
               item.status == 1;
    }

    private void registerReceivers() {
        IntentFilter i = new IntentFilter();
        i.addAction(Intent.ACTION_PACKAGE_ADDED);
        i.addAction(Intent.ACTION_PACKAGE_REMOVED);
        i.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so this filter needs the scheme to match
        // them.
        i.addDataScheme("package");
        registerReceiver(stateReceiver, i);

        // Connectivity and reload broadcasts carry no data, so each gets a filter without a data
        // scheme; one with a scheme would not match them.
        IntentFilter j = new IntentFilter();
        j.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(stateReceiver, j);

        IntentFilter k = new IntentFilter();
        k.addAction("android.intent.action.dianxin.RELOAD_DOWNLOAD");
        registerReceiver(stateReceiver, k);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        adapter.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent rather than the one that first started
        // the activity.
        setIntent(intent);
        handleStartIntent(getIntent());
        adapter.refresh();
    }

    private void handleStartIntent(Intent intent) {
        if (intent != null) {
            String from = intent.getStringExtra("start_from");
            // A missing or blank start_from records nothing, and an unrecognised value falls
            // through the chain below without a record.
            if (from == null || from.trim().length() == 0) return;
            if (DebugConfig.DEBUG) Log.d("DLM", "start from: " + from);
            if (from.equals("from_status_bar")) {
                ComponentStat.recordSource(2);
            } else if (from.equals("from_settings")) {
                ComponentStat.recordSource(3);
            } else if (from.equals("from_update_folder")) {
                ComponentStat.recordSource(1);
            }
        }
    }

    /**
     * Shows either the list or the placeholder, never both at once.
     */
    public void showEmptyView(boolean show) {
        if (show) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
