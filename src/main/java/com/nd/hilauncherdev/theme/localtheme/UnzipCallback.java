package com.nd.hilauncherdev.theme.localtheme;

import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.io.File;

/** Unpacks the theme package picked in the file selector, then the list is read again. */
class UnzipCallback implements LoadingDialog.Callback {
	final LocalThemeManagerActivity activity;
	final Object selection;
	private String themeId;

	UnzipCallback(LocalThemeManagerActivity activity, Object selection) {
		this.activity = activity;
		this.selection = selection;
	}

	public void onLoading() {
		themeId = ThemeManager.getInstance().installTheme(((File) selection).getAbsolutePath());
	}

	public void onLoaded() {
		if (themeId == null) {
			Toast.makeText(activity, R.string.theme_import_failed, Toast.LENGTH_SHORT).show();
		} else {
			ThreadUtil.runInBackground(new ThemeScanTask(activity));
		}
	}
}
