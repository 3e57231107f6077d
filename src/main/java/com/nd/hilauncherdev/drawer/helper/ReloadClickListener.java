/*
 * Click handler for the bottom bar's reload button. It takes the same steps as the refresh
 * handler, closing an open drag controller and showing the shared progress dialog. It then runs
 * ReloadAppsTask, which rebuilds the model and saves nothing.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

class ReloadClickListener implements View.OnClickListener {

	private final DrawerMainView view;
	private final Context context;

	ReloadClickListener(DrawerMainView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (view.getLauncher().getDragController().isOpen()) {
			view.getLauncher().getDragController().close();
		}
		if (view.progressDialog == null) {
			view.progressDialog = new ProgressDialog(context);
			view.progressDialog.setCancelable(false);
		}
		view.progressDialog.setMessage(context.getText(R.string.drawer_refresh_message_refresh));
		view.progressDialog.show();
		// The dialog is shown before the task starts, so it stays up for the whole reload.
		ThreadUtil.execute(new ReloadAppsTask(this, view, context));
	}

}
