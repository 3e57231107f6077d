/*
 * Shows progress for one download named by the URL and NAME intent extras. onCreate binds the
 * name, progress bar, status and progress texts and the cancel button. It then starts a
 * SoftUpdateDownloadThread that is given a WaitDownloadHandler holding this activity, and
 * registers that thread with SoftUpdateDownloadManager under the URL.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.ActivityUtils;

/**
 * 下载的显示界面
 */
public class WaitForDownloadDialog extends Activity {
	/**
	 * Both values are read from the intent in onCreate and are null if an extra is missing.
	 */
	String url = null;
	String name = null;
	private TextView nameView = null;
	ProgressBar progressBar = null;
	TextView progressText = null;
	private TextView statusText = null;
	private Button cancelButton = null;

	/**
	 * The same handler is given to the download thread, so the thread reaches this activity
	 * through it.
	 */
	private Handler handler = new WaitDownloadHandler(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903385);

		url = getIntent().getStringExtra("URL");
		name = getIntent().getStringExtra("NAME");
		initNameView();
		initProgressBar();
		initTextViews();
		initCancelButton();
		ActivityUtils.setupDialogWindow(this);

		// The thread is started before it is added to the manager, keyed by url.
		SoftUpdateDownloadThread thread = new SoftUpdateDownloadThread(handler,
				url, name);
		thread.start();

		SoftUpdateDownloadManager.getInstance().addDownloadThread(url, thread);
	}

	/**
	 * 初始化"取消"按钮
	 */
	private void initCancelButton() {
		cancelButton = (Button) findViewById(2131166712);
		// The listener holds a reference to this activity.
		cancelButton.setOnClickListener(new CancelButtonListener(
				this));
	}

	private void initNameView() {
		nameView = (TextView) findViewById(2131166708);
		nameView.setText(name);
	}

	private void initProgressBar() {
		progressBar = (ProgressBar) findViewById(2131166709);
		progressBar.setProgress(0);
	}

	private void initTextViews() {
		statusText = (TextView) findViewById(2131166711);
		statusText.setTextColor(Color.BLUE);
		progressText = (TextView) findViewById(2131166710);
		// The text starts at "0 / 0", matching the bar's progress of 0.
		progressText.setText("0 / 0");
	}
}
