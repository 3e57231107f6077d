/*
 * Dialog-style activity that shows the update download progress in a bar, with continue and cancel
 * buttons. It registers itself with UpdateManager as a download listener while it exists.
 * Callbacks turn byte counts into percent messages for its ProgressHandler, and completion sends a
 * separate message. The static accessors expose the manager and bar to helper classes outside the
 * activity.
 */
package com.daldato.launcher.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CancelClickListener;
import com.daldato.launcher.exported.ContinueClickListener;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.appupdate.DXDownloadProgressListener;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ProgressHandler;
import com.daldato.appupdate.UpdateManager;

public class DownloadProgressActivity extends Activity implements DXDownloadProgressListener {

    /**
     * Receives message 2 with a percent in arg1 and message 1 on completion; the callbacks only
     * post messages here and never touch views.
     */
    private ProgressHandler handler;

    private UpdateManager updateManager;
    private ProgressBar progressBar;

    public static UpdateManager getUpdateManager(DownloadProgressActivity a) {
        return a.updateManager;
    }

    public static ProgressBar getProgressBar(DownloadProgressActivity a) {
        return a.progressBar;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_download_progress_dialog);

        // Must be created before addDownloadListener below, since a callback can arrive as soon as
        // the listener is registered.
        handler = new ProgressHandler(this, null);
        updateManager = UpdateManager.getInstance(getApplicationContext());
        String appname = getString(R.string.app_name);
        String downloadMsg = getString(R.string.update_download_message,
                appname); 
        ((TextView) findViewById(R.id.title)).setText(R.string.update_title_download);
		((TextView) findViewById(R.id.message)).setText(downloadMsg);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Max 100 matches the 0 to 100 percent values sent through sendProgress.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);

        Button ok = (Button) findViewById(R.id.ok);
		ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.update_download_continue);
        ok.setOnClickListener(new ContinueClickListener(this));

		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setVisibility(View.VISIBLE);
        cancel.setText(R.string.update_download_cancel);
        cancel.setOnClickListener(new CancelClickListener(this));

        // Paired with removal in onDestroy, so the manager never keeps calling a destroyed
        // activity.
        updateManager.addDownloadListener(this);
    }

    @Override
    protected void onDestroy() {
        updateManager.removeDownloadListener(this);
        super.onDestroy();
    }

	@Override
	public void onDownloadStart(Context context, String filename, long bytesSoFar, long totalBytes) {
        if (DebugConfig.DEBUG) {
        	Logger.debug("downloading is started, filename: " + filename
                    + ", bytes received: " + bytesSoFar
                    + ", total received: " + totalBytes);
        }
        int percentDone = 0;
        if (totalBytes > 0) {
            percentDone = (int) (100 * bytesSoFar / totalBytes);
        }
        sendProgress(percentDone);
    }

    @Override
    public void onUpdateProgress(Context context, long bytesSoFar, long totalBytes) {
        if (DebugConfig.DEBUG) {
            Logger.debug("downloading progress updated, bytes received: " + bytesSoFar 
                	+ ", totalBytes: " + totalBytes);
        }
        // Unlike the notification listener, an unknown total still sends 0% here; 300 of 1200
        // bytes gives 100*300/1200 = 25.
        int percentDone = 0;
        if (totalBytes > 0) {
            percentDone = (int) (100 * bytesSoFar / totalBytes);
        }
        sendProgress(percentDone);
    }

    @Override
    public void onDownloadComplete(Context context, String filename, boolean success,
            int retryAfter, String newUri, int result) {
        if (DebugConfig.DEBUG) {
            Logger.debug("downloading completed, success: " + success
                    + ", filename: " + filename
                    + ", retryAfter: " + retryAfter
                    + ", newUri: " + newUri
                    + ", result: " + result);
        }
        // A result of 2 leaves the listener registered and sends nothing; any other result sends
        // message 1 and stops further callbacks right away, before onDestroy.
        if (result != 2) {
        	handler.sendEmptyMessage(1);
            updateManager.removeDownloadListener(this);
        }
    }
    
    private void sendProgress(int progress) {
        // A new Message object per call, with the percent carried in arg1.
        Message message = new Message();
        message.what = 2;
        message.arg1 = progress;
        handler.sendMessage(message);
    }
}
