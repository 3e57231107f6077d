/*
 * Shows a progress dialog for the download whose URL is in the intent data, and receives progress
 * and completion callbacks through DownloadReceiver's static listener, which this activity holds
 * only between onResume and onPause. Callbacks whose URL matches the shown one become messages for
 * DownloadProgressHandler: code 2 with the percent in arg1 for progress, and code 1 for
 * completion. The static getters let the handler and the button listeners reach the URL and the
 * progress bar.
 */
package com.daldato.dxhot.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.launcher.exported.CancelClickListener;
import com.daldato.launcher.exported.ContinueClickListener;
import com.daldato.launcher.exported.DownloadProgressHandler;
import com.daldato.launcher.exported.DownloadProgressListener;
import com.daldato.dxhome.R;

public class DownloadProgressActivity extends Activity implements DownloadProgressListener {

    private ProgressBar progressBar;

    private DownloadProgressHandler downloadHandler;

    private String downloadUrl;

    /**
     * True only between onResume and onPause; progress updates are dropped at other times.
     */
    private boolean resumed = false;

    public static String getDownloadUrl(DownloadProgressActivity activity) {
        return activity.downloadUrl;
    }

    public static ProgressBar getProgressBar(DownloadProgressActivity activity) {
        return activity.progressBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxhot3_update_download_progress_dialog);
        downloadUrl = getIntent().getDataString();
        downloadHandler = new DownloadProgressHandler(this, null);
        String title = getIntent().getStringExtra("title");
        String message = getString(R.string.dxhot3_update_download_message, title);
        ((TextView) findViewById(R.id.title)).setText(R.string.dxhot3_update_title_download);
        ((TextView) findViewById(R.id.message)).setText(message);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The bar runs from 0 to 100, so progress values are read as percentages.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        Button ok = (Button) findViewById(R.id.ok);
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.dxhot3_update_download_continue);
        ok.setOnClickListener(new ContinueClickListener(this));

        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(R.string.dxhot3_download_cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Clearing the static listener keeps DownloadReceiver from calling into a paused activity;
        // onResume registers it again.
        DownloadReceiver.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        DownloadReceiver.setListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new request replaces the tracked URL and the message text. The title view and the
        // progress bar keep their current values.
        downloadUrl = intent.getDataString();
        String title = intent.getStringExtra("title");
        String message = getString(R.string.dxhot3_update_download_message, title);
        ((TextView) findViewById(R.id.message)).setText(message);
    }

    private void sendProgress(int progress) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = progress;
        downloadHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(String url, int progress) {
        // Example: with downloadUrl set to u, onProgress(u, 40) while resumed sends what=2 with
        // arg1=40. The same call for another URL, or while not resumed, does nothing.
        if (resumed && downloadUrl != null) {
            if (downloadUrl.equals(url)) {
                sendProgress(progress);
            }
        }
    }

    @Override
    public void onComplete(String url, boolean success) {
        // Unlike onProgress, this does not check resumed: a matching URL posts message 1 whenever
        // this callback is reached.
        if (downloadUrl != null) {
            if (downloadUrl.equals(url)) {
                downloadHandler.sendEmptyMessage(1);
            }
        }
    }
}
