/*
 * A dialog with a percentage bar for the running update download. It registers with the library's
 * UpdateManager as a download listener in onCreate and unregisters in onDestroy. Each callback
 * converts bytes to a percentage and hands it to ProgressHandler as a message, and completion
 * posts a separate message. The two buttons get listeners for continuing and cancelling.
 */
package com.daldato.launcher2.update;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.appupdate.DXDownloadProgressListener;
import com.daldato.appupdate.UpdateManager;
import com.daldato.dxhome.R;
import com.daldato.launcher2.config.ServerEnvironment;

public class DownloadProgressActivity extends Activity implements DXDownloadProgressListener {
    ProgressBar progressBar;
    private ProgressHandler handler;
    /**
     * This is the library's UpdateManager from the imports, not the launcher's same-named class
     * used by the other update screens.
     */
    UpdateManager updateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_download_progress_dialog);
        handler = new ProgressHandler(this);
        updateManager = UpdateManager.getInstance(getApplicationContext());

        final String message = getString(R.string.update_download_message, getString(R.string.application_name));
        ((TextView) findViewById(R.id.title)).setText(R.string.update_title_download);
        ((TextView) findViewById(R.id.message)).setText(message);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100); // 百分比进度
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        Button ok = (Button) findViewById(R.id.ok);
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.update_download_continue);
        ok.setOnClickListener(new ProgressCloseListener(this));

        Button cancelDownloadButton = (Button) findViewById(R.id.cancel);
        cancelDownloadButton.setVisibility(View.VISIBLE);
        cancelDownloadButton.setText(R.string.update_download_cancel);
        cancelDownloadButton.setOnClickListener(new ProgressCancelListener(this));

        // Registered last, so callbacks arrive only after the views and handler exist.
        updateManager.addDownloadListener((DXDownloadProgressListener) this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops callbacks from reaching a destroyed activity.
        updateManager.removeDownloadListener(this);
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(Context context, String filename, long bytesReceived, long totalBytes) {
        if (ServerEnvironment.debugEnabled) {
            Log.d("DownloadActivity", "downloading is started, filename: " + filename + ", bytes received: " + bytesReceived 
                + ", total received: " + totalBytes);
        }
        int progress = 0;
        if (totalBytes > 0) {
            // Integer percentage, as in the notification listener; for example, 3 MB of 4 MB gives
            // 75.
            progress = (int) (bytesReceived * 100 / totalBytes);
        }
        updateProgress(progress);
    }

    @Override
    public void onUpdateProgress(Context context, long bytesReceived, long totalBytes) {
        if (ServerEnvironment.debugEnabled) {
            Log.d("DownloadActivity", "downloading progress updated, bytes received: " + bytesReceived
                + ", totalBytes: " + totalBytes);
        }
        // An unknown total sends 0 here, which resets the bar rather than keeping the last value.
        int progress = 0;
        if (totalBytes > 0) {
            progress = (int) (bytesReceived * 100 / totalBytes);
        }
        updateProgress(progress);
    }

    @Override
    public void onDownloadComplete(Context context, String filename, boolean success, int retryAfter, String newUri, int result) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("DownloadActivity", "downloading completed, success: " + success + ", filename: " + filename + ", retryAfter: " + retryAfter 
                + ", newUri: " + newUri + ", result: " + result);
        }
        // Result 2 keeps the dialog listening. Any other result posts message 1 and unregisters at
        // once, so later callbacks for this download are not received.
        if (result != 2) {
            handler.sendEmptyMessage(1);
            updateManager.removeDownloadListener(this);
        }
    }

    private void updateProgress(int progress) {
        // Message 2 carries the percentage in arg1 and message 1 marks completion; ProgressHandler
        // handles both.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

}
