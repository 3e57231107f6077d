/*
 * Custom LinearLayout that shows one downloadable app's details (name, size, version, HTML
 * description and icon) and drives its download through a bound DownloadInfoManager and a state
 * broadcast. Attaching to a window registers the state receiver and binds the download service,
 * and detaching undoes both. Broadcasts whose download_url matches the shown item update the
 * stored state and call updateState, which rewrites the button text and the progress bar. Button
 * taps launch the installed app, start or pause the download on a worker thread, or cancel it.
 * DetailHandler fills the views on message 1 and hides the loading dialog on every message.
 */
package com.nd.hilauncherdev.drawer.view.searchbox;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadModel;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;

import java.lang.ref.WeakReference;

/**
 * 应用详情界面
 * 
 */
public class HotwordDetailInfoView extends LinearLayout implements
		View.OnClickListener {

	/** 处理UI线程的消息 */
	class DetailHandler extends Handler {

		/**
		 * cancelPending removes this runnable along with any pending message 1.
		 */
		private Runnable hideRunnable = new HideLoadingTask(this);

		/**
		 * The handler holds the view only weakly, and handleMessage returns early once the view
		 * has been collected.
		 */
		public WeakReference viewRef;

		public DetailHandler(HotwordDetailInfoView view) {
			viewRef = new WeakReference(view);
		}

		/**
		 * 取消待定消息
		 */
		public void cancelPending() {
			// This clears both kinds of queued work the handler deals with: the what==1 data
			// message and the hide runnable.
			this.removeMessages(1);
			this.removeCallbacks(hideRunnable);
		}

		@Override
		public void handleMessage(Message msg) {
			HotwordDetailInfoView view = (HotwordDetailInfoView) viewRef.get();
			if (view == null) {
				return;
			}

			if (msg.what == 1) {
				Spanned sd = null;
				String strhtml = view.downloadInfo.getDescription();
				// A null description is shown as empty text instead of being passed to
				// Html.fromHtml.
				if (strhtml == null) {
					sd = Html.fromHtml("");
				} else {
					sd = Html.fromHtml(strhtml);
				}
				view.descView.setText(sd == null ? "" : sd);
				view.nameView.setText(view.downloadInfo.getName());
				view.sizeView.setText(context.getString(R.string.searchbox_size)
						+ view.downloadInfo.getSize());
				view.versionView.setText(context
						.getString(R.string.searchbox_version)
						+ view.downloadInfo.getVersion());
				// 加载应用图标
				Bitmap bmp = ImageCacheManager
						.getInstance()
						.loadBitmap(context,
								view.downloadInfo.getIconUrl(),
								100,
								new IconLoadCallback(this, view));
				// Whatever loadBitmap returns right away is set at once, while IconLoadCallback is
				// given this handler and the view.
				view.iconView.setImageBitmap(bmp);
			}
			// The loading dialog is hidden for every message, not only for message 1, and before
			// the superclass handles it.
			view.progressDialog.hide();
			super.handleMessage(msg);
		}

	}

	public static interface DetailCallback {
		public void onDone();
	}

	/** 接收下载状态广播 */
	private class DownloadStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String downloadUrl = intent
						.getStringExtra("download_url");
				// Only broadcasts for the URL shown in this view are applied; broadcasts for other
				// URLs, or without a URL, are ignored.
				if (downloadUrl != null
						&& downloadUrl.equals(downloadInfo.getDownloadUrl())) {
					// A broadcast without a state extra counts as state 6, which onClick treats as
					// restartable, and a missing progress counts as 0.
					int state = intent.getIntExtra("state", 6);
					downloadInfo.setState(state);
					int progress = intent.getIntExtra(
							"progress", 0);
					updateState(state, progress);
				}
			} catch (Exception e) {
				// Any failure while applying the broadcast is logged as a warning and then
				// swallowed.
				Log.w("com.nd.hilauncherdev",
						"DownloadReceiver.onReceive exception:" + e.toString());
			}
		}
	}

	private Context context;

	DownloadModel downloadInfo;

	DetailHandler handler;

	private TextView downloadButton;

	private ImageView backButton;

	private TextView nameView;

	private TextView sizeView;

	private TextView versionView;

	private TextView descView;

	ImageView iconView;

	private ProgressBar progressBar;

	private DownloadStateReceiver receiver;

	private ProgressDialog progressDialog;

	private LinearLayout pcButtonContainer;

	private TextView pauseButton;

	private TextView cancelButton;

	DownloadInfoManager serviceConnection;

	DetailCallback callback;

	public HotwordDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** 绑定本地下载更新状态服务 */
	private void bindDownloadService() {

		// The service is bound at most once while serviceConnection is set; unbindDownloadService
		// resets it to null so that the next attach binds again.
		if (serviceConnection == null) {

			try {

				serviceConnection = new DownloadInfoManager(context);

				Intent bindIntent = new Intent(context,
						DownloadServerService.class);

				context.bindService(bindIntent, serviceConnection,
						Context.BIND_AUTO_CREATE);

			} catch (Exception ex) {

				ex.printStackTrace();

			}

		}
	}

	/** 反绑定本地下载更新状态服务 */
	private void unbindDownloadService() {
		if (serviceConnection != null) {
			try {
				context.unbindService(serviceConnection);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The connection is cleared even when unbinding throws, so the same connection is not
			// unbound a second time.
			serviceConnection = null;
		}
	}

	// 注册下载状态BroadcastReceiver
	private void registerStateReceiver() {
		try {
			// The receiver instance is created once and reused across attach cycles.
			if (receiver == null) {
				receiver = new DownloadStateReceiver();
			}
			IntentFilter filter = new IntentFilter(
					"com.daldato.dxhome_APK_DOWNLOAD_STATE");
			context.registerReceiver(receiver, filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 取消注册下载状态BroadcastReceiver
	private void unregisterStateReceiver() {
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 通知回调 */

	public void invokeCallback() {
		// Does nothing when no DetailCallback has been set.
		if (callback != null) {
			callback.onDone();
		}
	}

	/** 点击下载或者启动按钮 */
	@Override
	public void onClick(View v) {
		// The download, pause and cancel buttons all come here. Cancel drops the task and what it
		// downloaded; the button shows canceled (state 2) when there was a task to drop.
		if (v == cancelButton) {
			if (serviceConnection.cancelDownload(downloadInfo.getDownloadUrl())) {
				downloadInfo.setState(2);
				updateState(2, 0);
			}
			return;
		}
		// For the other two an installed package takes precedence: it is launched and the state
		// logic is skipped.
		if (!TextUtils.isEmpty(downloadInfo.getPackageName())
				&& IntentUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
			// 启动应用
			IntentUtils.launchApp(context, downloadInfo.getPackageName());
			invokeCallback();
			return;
		}
		// States -1, 1, 2 and 6 start or restart the download, and state 0 pauses it. Any other
		// state, such as 4 (waiting) or 3 (completed), falls through to the default branch, so a
		// tap does nothing.
		int currentState = downloadInfo.getState();
		Resources res = context.getResources();
		switch (currentState) {
		case -1:
		case 1:
		case 2:
		case 6:
			// 再次下载时需要取一次缓存值
			if (TextUtils.isEmpty(downloadInfo.getIconPath())) {
				downloadInfo
						.setIconPath(ImageCacheManager.getInstance().getCachedValue(downloadInfo.getIconUrl()));
			}
			downloadButton.setText(res.getString(R.string.searchbox_waiting));
			// State 4 is set before the worker runs, so a second tap while waiting hits the
			// default branch instead of starting another download. Example: a broadcast without a
			// state extra leaves state 6; a tap then sets 4 and shows the waiting text.
			downloadInfo.setState(4);
			ThreadUtil.execute(new StartDownloadTask(this));
			break;
		case 0:
			// The pause text uses the progress stored by the last state-0 broadcast, and
			// PauseDownloadTask runs on a worker thread.
			downloadInfo.setState(1);
			downloadButton.setText(res.getString(
					R.string.searchbox_pause_with_progress,
					downloadInfo.getProgress()));
			ThreadUtil.execute(new PauseDownloadTask(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The state receiver and the service binding are tied to the view's window attachment and
		// released in onDetachedFromWindow.
		registerStateReceiver();
		bindDownloadService();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterStateReceiver();
		unbindDownloadService();
	}

	@Override
	protected void onFinishInflate() {
		progressBar = (ProgressBar) findViewById(R.id.hwProgressBar);
		nameView = (TextView) findViewById(R.id.hotwordName);
		sizeView = (TextView) findViewById(R.id.hotwordSize);
		versionView = (TextView) findViewById(R.id.hotwordVersion);
		descView = (TextView) findViewById(R.id.hotwordDesc);
		iconView = (ImageView) findViewById(R.id.hotwordIcon);
		downloadButton = (TextView) findViewById(R.id.btnDownload);
		// The download, pause and cancel buttons all use this view as their listener, and onClick
		// tells them apart by identity.
		downloadButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener(this));
		pcButtonContainer = (LinearLayout) findViewById(R.id.pcBtnContainer);
		pauseButton = (TextView) findViewById(R.id.btnPause);
		pauseButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		handler = new DetailHandler(this);
		// 加载数据时显示的提示对话框
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(
				R.string.searchbox_loading));
		progressDialog.setOnDismissListener(new LoadingDismissListener(this));
		super.onFinishInflate();
	}

	/**
	 * 根据下载状态和进度更新控件状态
	 */
	private void updateState(int state, int progress) {
		// An installed package sets the open text first, and the switch below still overwrites it
		// for states 0 to 4.
		if (!TextUtils.isEmpty(downloadInfo.getPackageName())
				&& IntentUtils.isAppInstalled(context, downloadInfo.getPackageName())) {
			downloadButton.setText(com.baidu.dx.notify.R.string.common_button_open);
		}
		Resources res = context.getResources();
		switch (state) {
		case 0:
			// Example: state 0 with progress 40 shows the bar, stores 40 in downloadInfo, sets the
			// bar to 40 and shows the downloading text with 40; a later state 1 reuses that stored
			// 40.
			if (progressBar.getVisibility() != VISIBLE) {
				progressBar.setVisibility(VISIBLE);
			}
			downloadInfo.setProgress(progress);
			progressBar.setProgress(progress);
			downloadButton.setText(res.getString(
					R.string.searchbox_downloading, progress));
			break;
		case 1:
			// Ignores the progress argument and shows the value stored in downloadInfo.
			downloadButton.setText(res.getString(
					R.string.searchbox_pause_with_progress,
					downloadInfo.getProgress()));
			break;
		case 2:
			// Canceling hides the progress bar; no other state in this switch hides it.
			progressBar.setVisibility(GONE);
			downloadButton.setText(res.getString(R.string.searchbox_canceled));
			break;
		case 3:
			downloadButton.setText(res
					.getString(R.string.searchbox_download_completed));
			break;
		case 4:
			downloadButton.setText(res.getString(R.string.searchbox_waiting));
			break;
		// Other states, such as 6, leave the button text as it was.
		default:
			break;
		}
	}
}
