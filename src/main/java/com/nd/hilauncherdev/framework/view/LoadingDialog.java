package com.nd.hilauncherdev.framework.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * A progress dialog that shows at once while its callback's work runs off the UI thread, and
 * closes when the work is done; then the callback hears of it on the UI thread.
 */
public class LoadingDialog extends ProgressDialog {

	/** The work a LoadingDialog waits for. */
	public interface Callback {
		/** Runs off the UI thread. */
		void onLoading();

		/** Runs on the UI thread once onLoading has returned and the dialog is closed. */
		void onLoaded();
	}

	public LoadingDialog(Context context, String title, String message, final Callback callback) {
		super(context);
		setTitle(title);
		setMessage(message);
		setIndeterminate(true);
		setCancelable(false);
		show();
		final Handler handler = new Handler(Looper.getMainLooper());
		ThreadUtil.execute(new Runnable() {
			public void run() {
				try {
					callback.onLoading();
				} finally {
					handler.post(new Runnable() {
						public void run() {
							if (isShowing()) {
								dismiss();
							}
							callback.onLoaded();
						}
					});
				}
			}
		});
	}
}
