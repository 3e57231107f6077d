/*
 * Shows a download screen with a 0–100 progress bar, and routes UpdateManager download callbacks
 * to the views through a Handler. The activity registers itself as a download listener at the end
 * of onCreate. It unregisters in onDestroy and again when the download completes. Progress
 * callbacks turn byte counts into a percentage and post code 2, and completion posts code 1, which
 * finishes the activity. The negative button cancels the download before closing, while the
 * positive button only closes the screen and leaves the download running.
 */
package com.daldato.launcher2.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.appupdate.DXDownloadProgressListener;
import com.daldato.appupdate.UpdateManager;
import com.daldato.launcher2.R;

public class DownloadActivity extends Activity implements DXDownloadProgressListener {

    private MyHandler mHandler;

    private ProgressBar mProgressBar;

    /**
     * Created in onCreate on the main thread, so whatever thread calls the listener methods, the
     * view changes below run on the main thread. Code 1 closes the activity, code 2 sets the bar
     * to arg1 percent, and any other code is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    finish();
                    break;

                case 2:
                    mProgressBar.setProgress(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    }

    private UpdateManager mUpdateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.download);

        // Must exist before the listener is registered at the end of onCreate, since every
        // callback posts to it.
        mHandler = new MyHandler();

        mUpdateManager = UpdateManager.getInstance(getApplicationContext());

        String appName = getString(R.string.app_name);
        String message = getString(R.string.download_progress_message, appName);

        TextView textView = (TextView)findViewById(R.id.title);
        textView.setText(R.string.download_progress_title);

        textView = (TextView)findViewById(R.id.message);
        textView.setText(message);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        // The maximum of 100 matches the percentage computed in the progress callbacks.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);

        Button button = (Button) findViewById(R.id.positive_button);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        button = (Button) findViewById(R.id.negative_button);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.cancel);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mUpdateManager.cancelDownload();
                finish();
            }
        });

        // Registered last, once mHandler and mProgressBar are set, because a callback arriving
        // earlier would post to a null handler or reach an unset bar.
        mUpdateManager.addDownloadListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops callbacks from posting to a handler whose activity is gone; a
        // repeat after completion has already removed the listener.
        mUpdateManager.removeDownloadListener(this);
        super.onDestroy();
    }

    public void onDownloadStart(Context context, String title, long current, long total) {
        int progress = 0;
        if (total > 0) {
            // Multiplying before dividing keeps whole percentages in long arithmetic: 512000 of
            // 2048000 bytes gives 51200000 / 2048000 = 25. A total of zero or less leaves 0 and
            // avoids division by zero.
            progress = (int)(100 * current / total);
        }
        updateProgress(progress);
    }

    public void onUpdateProgress(Context context, long current, long total) {
        int progress = 0;
        if (total > 0) {
            progress = (int)(100 * current / total);
        }
        updateProgress(progress);
    }

    public void onDownloadComplete(Context context, String filename,
            boolean success, int retry, String retryAt, int failReason) {
        // Finishes whether or not the download succeeded; success, retry and failReason are not
        // read.
        mHandler.sendEmptyMessage(1);
        mUpdateManager.removeDownloadListener(this);
    }

    private void updateProgress(int progress) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = progress;
        mHandler.sendMessage(msg);
    }
}
