/*
 * Shows a progress screen for one or more downloads reported by a shared DXHotManager2, tracking
 * only the ids it was started for. Ids from the first intent and from each later intent go into a
 * set, and download callbacks are filtered against it. Progress becomes a percent posted to a
 * DownloadHandler as message 2, and message 1 is posted once every tracked id has ended. Callbacks
 * arrive only between onResume and onPause.
 */
package com.daldato.launcher2.virtualcell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.online.DownloadListener;

import java.util.HashSet;

public class DownloadProgressActivity extends Activity implements DownloadListener {
    ProgressBar mProgressBar;
    private DownloadHandler progressHandler;
    DXHotManager2 dxHotManager;

    /**
     * Holds download ids as strings because listener callbacks pass them as String; a missing
     * "_id" extra is stored as "-1".
     */
    private HashSet pendingIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903208);

        progressHandler = new DownloadHandler(this);
        dxHotManager = DXHotManager2.getInstance(getApplicationContext());

        String title = getString(2131427419, getIntent().getStringExtra("title"));

        ((TextView) findViewById(R.id.dialog_title)).setText(2131427418);
        ((TextView) findViewById(R.id.downloading_text)).setText(title);

        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        mProgressBar.setVisibility(View.VISIBLE);
        Button btn = (Button) findViewById(R.id.dialog_left_button);
        btn.setVisibility(View.VISIBLE);
        btn.setText(2131427344);
        btn.setOnClickListener(new RemoveDownloadClickListener(this));
        btn = (Button) findViewById(R.id.dialog_right_button);
        btn.setVisibility(View.VISIBLE);
        btn.setText(2131427345);
        btn.setOnClickListener(new ExitClickListener(this));

        int downloadId = getIntent().getIntExtra("_id", -1);

        pendingIds = new HashSet();
        pendingIds.add(String.valueOf(downloadId));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means callbacks that arrive while the activity is paused are not
        // seen, end events included, so those ids stay in pendingIds.
        dxHotManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        dxHotManager.addListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String title = getString(2131427419, intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.downloading_text)).setText(title);
        int downloadId = intent.getIntExtra("_id", -1);

        // Adds rather than replaces, so message 1 waits until the earlier downloads and this one
        // have all ended.
        pendingIds.add(String.valueOf(downloadId));

        // Later getIntent calls then return this newest intent instead of the one that created the
        // activity.
        setIntent(intent);
    }

    public void onDownloadStarted(Context context, String downloadId, long bytesReceived, long totalBytes) {
        if (pendingIds.contains(downloadId)) {
            if (ServerEnvironment.debugEnabled) {
                Log.d("DownloadActivity", "downloading is started, id: " + downloadId + ", bytes received: " + bytesReceived
                    + ", total received: " + totalBytes);
            }
            // Multiplies before dividing in long arithmetic to get a whole percent; for example,
            // 512 of 2048 bytes gives 51200 / 2048 = 25. A zero or unknown total yields 0 instead
            // of dividing by zero.
            sendProgress(totalBytes > 0 ? (int) (bytesReceived * 100 / totalBytes) : 0);
        }
    }

    @Override
    public void onDownloadProgress(Context context, String downloadId, long bytesReceived, long totalBytes) {
        if (pendingIds.contains(downloadId)) {
            if (ServerEnvironment.debugEnabled) {
                Log.d("DownloadActivity", "downloading progress updated, bytes received: " + bytesReceived + ", totalBytes: " + totalBytes);
            }
            sendProgress(totalBytes > 0 ? (int) (bytesReceived * 100 / totalBytes) : 0);
        }
    }

    @Override
    public void onDownloadEnded(Context context, String downloadId, String filePath, boolean success, boolean foreground) {
        if (pendingIds.contains(downloadId)) {
            pendingIds.remove(downloadId);
            // Message 1 is posted only when the last tracked id ends; an end event for an
            // untracked id changes nothing.
            if (pendingIds.isEmpty()) {
                progressHandler.sendEmptyMessage(1);
            }
        }
    }

    private void sendProgress(int progress) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = progress;
        progressHandler.sendMessage(msg);
    }

}
