/*
 * Positive-button handler of the dialog from buildRetryDialog. It dismisses that dialog, shows the
 * view's shared non-cancelable progress dialog and runs RetryLoadTask through ThreadUtil.execute.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

class RetryClickListener implements DialogInterface.OnClickListener {

	private final DrawerMainView view;
	private final Context context;

	RetryClickListener(DrawerMainView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The retry dialog closes first, so only the progress dialog stays on screen.
		dialog.dismiss();
		if (view.progressDialog == null) {
			view.progressDialog = new ProgressDialog(context);
			view.progressDialog.setCancelable(false);
		}
		view.progressDialog.setMessage(context.getText(R.string.drawer_refresh_message_refresh));
		view.progressDialog.show();
		ThreadUtil.execute(new RetryLoadTask(this, context, view));
	}

}
