package com.baidu.dx.personalize.theme.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

/**
 * The dialog of an app that a theme recommends: opens the app when it is installed, else offers
 * its download page.
 */
public class ThemeAppDialog {

	private final Context context;
	private AlertDialog dialog;

	public ThemeAppDialog(Context context) {
		this.context = context;
	}

	/** Shows the app's dialog (anchor: the view it was asked from). */
	public void show(final String packageName, final String downloadUrl, View anchor) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		final boolean installed = IntentUtils.isAppInstalled(context, packageName);
		dialog = new AlertDialog.Builder(context)
				.setTitle(packageName)
				.setPositiveButton(installed ? R.string.common_button_open : R.string.common_button_download,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								if (installed)
									IntentUtils.launchApp(context, packageName);
								else
									ActivityHelper.openUrl(context, downloadUrl);
							}
						})
				.setNegativeButton(R.string.common_button_cancel, null)
				.create();
		dialog.show();
	}
}
