/*
 * Shows download progress for one URL, taken from the intent's data, with a message built from the
 * title extra. The screen has a 0–100 progress bar and continue and cancel buttons. While resumed
 * it registers itself as DownloadReceiver's single static progress listener, and it clears that on
 * pause. Progress and completion calls for other URLs are dropped. Matching ones become handler
 * messages: what 2 with the percent in arg1, or what 1 on completion. A new intent retargets the
 * same screen to another URL.
 */
package com.daldato.wallpaper.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class DownloadProgressActivity extends Activity implements DownloadListener {
    private ProgressHandler handler;
    /**
     * Set true in onResume and false in onPause; progress updates arriving while false are
     * ignored.
     */
    private boolean resumed = false;

    String downloadUrl;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxhot3_update_download_progress_dialog);

        downloadUrl = getIntent().getDataString();
        handler = new ProgressHandler(this);

        String title = getIntent().getStringExtra("title");
        String message = getString(R.string.dxhot3_update_download_message, title);
        TextView txt = (TextView) findViewById(R.id.title);
        txt.setText(R.string.dxhot3_update_title_download);
        txt = (TextView) findViewById(R.id.message);
        txt.setText(message);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        Button btn = (Button) findViewById(R.id.ok);
        btn.setVisibility(View.VISIBLE);
        btn.setText(R.string.dxhot3_update_download_continue);
        btn.setOnClickListener(new OkClickListener(this));

        btn = (Button) findViewById(R.id.cancel);
        btn.setVisibility(View.VISIBLE);
        btn.setText(R.string.dxhot3_download_cancel);
        btn.setOnClickListener(new DownloadCancelListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // The listener slot is static, so clearing it keeps the receiver from calling and holding
        // on to a paused activity.
        DownloadReceiver.setProgressListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        DownloadReceiver.setProgressListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the URL and message change; the progress bar keeps its old value until the next
        // matching update arrives.
        downloadUrl = intent.getDataString();

        String title = intent.getStringExtra("title");
        String message = getString(R.string.dxhot3_update_download_message, title);
        TextView txt = (TextView) findViewById(R.id.message);
        txt.setText(message);
    }

    private void sendProgressMessage(int percent) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = percent;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadProgress(String url, int percent) {
        if (!resumed || downloadUrl == null || !downloadUrl.equals(url)) return;

        sendProgressMessage(percent);
    }

    @Override
    public void onDownloadComplete(String url, boolean isSuccess) {
        // Unlike progress, completion is forwarded even while paused. isSuccess is not passed on,
        // so success and failure send the same message.
        if (downloadUrl == null || !downloadUrl.equals(url)) return;

        handler.sendEmptyMessage(1);
    }
}
