/*
 * Click handler for the bottom bar's refresh button. It closes the drag controller if it is open,
 * shows the view's non-cancelable progress dialog with the refresh message, and runs
 * RefreshAppsTask through ThreadUtil.execute.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

class RefreshClickListener implements View.OnClickListener {

	private final DrawerMainView view;
	private final Context context;

	RefreshClickListener(DrawerMainView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (view.getLauncher().getDragController().isOpen()) {
			view.getLauncher().getDragController().close();
		}
		// Created once per view and reused by the other drawer actions.
		if (view.progressDialog == null) {
			view.progressDialog = new ProgressDialog(context);
			view.progressDialog.setCancelable(false);
		}
		view.progressDialog.setMessage(context.getText(R.string.drawer_refresh_message_refresh));
		view.progressDialog.show();

		ThreadUtil.execute(new RefreshAppsTask(this, context, view));
	}

}
