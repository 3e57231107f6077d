package com.nd.hilauncherdev.framework.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A spinning progress dialog that shows itself when made. Given a task, it runs the task's
 * onClick on a worker thread and closes when the task returns; without one, its owner closes it.
 */
public class ProgressDialog2 extends ProgressDialog {

	/** Shows message while task runs in the background; the back key does not close it. */
	public ProgressDialog2(Context context, String message, View.OnClickListener task) {
		this(context, message, task, false);
	}

	/** Shows message while task runs in the background; cancelable lets the back key close it. */
	public ProgressDialog2(Context context, String message, final View.OnClickListener task, boolean cancelable) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCancelable(cancelable);
		show();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					task.onClick(null);
				} finally {
					handler.post(new Runnable() {
						public void run() {
							if (isShowing())
								dismiss();
						}
					});
				}
			}
		}).start();
	}

	/** Shows title and message until its owner closes it; cancelling tells onCancel. */
	public ProgressDialog2(Context context, String title, String message, DialogInterface.OnCancelListener onCancel) {
		super(context);
		setTitle(title);
		setMessage(message);
		setIndeterminate(true);
		setCancelable(true);
		setOnCancelListener(onCancel);
		show();
	}
}
