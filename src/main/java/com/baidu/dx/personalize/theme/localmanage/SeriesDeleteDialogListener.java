/*
 * Handles the confirm click of a delete dialog on a ThemeSeriesDetailActivity. It broadcasts the
 * theme id, then removes the item according to item.type. Type 0 opens a LoadingDialog whose
 * SeriesDeleteWaitCallback carries out the removal. Type 100 either uninstalls the package or
 * drops the theme from ThemeManager. Type 2 and every other type, 3 included, open the system
 * uninstall screen for item.id.
 */
package com.baidu.dx.personalize.theme.localmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.io.File;

class SeriesDeleteDialogListener implements DialogInterface.OnClickListener {
	
	final ThemeSeriesDetailActivity activity;
	
	final ThemeInfo item;
	
	/**
	 * Index of item in the activity's list. onClick doesn't read it; it travels with this listener
	 * into the callback and runnables built from it.
	 */
	final int position;

	SeriesDeleteDialogListener(ThemeSeriesDetailActivity activity, ThemeInfo item, int position) {
		this.activity = activity;
		this.item = item;
		this.position = position;
	}
	
	
	public void onClick(DialogInterface dialog, int which) {
		
		Intent intentBroadcast = new Intent();
		intentBroadcast.putExtra("themeId", item.id);
		intentBroadcast.setAction("com.daldato.dxhome.theme.del.fromThemeDetailActivity");
		activity.sendBroadcast(intentBroadcast);
		
		int type = item.type;
		if (type == 0) {
			new LoadingDialog(
					activity.context, 
					activity.context.getResources().getString(R.string.title_delete_theme), 
					activity.context.getResources().getString(R.string.message_delete_theme_waiting), 
					new SeriesDeleteWaitCallback(this));
		} else if (type == 2) {
			activity.selectedItem = item;
			Uri packageURI = Uri.fromParts("package", activity.selectedItem.id, null);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.context.startActivity(intent);
		} else if (type == 100) {
			String pkg = item.id;
			//去掉#PANDORA后缀
			if (ThemeFileManager.isPandoraPackage(pkg)) {
				// Drops the 8-character suffix, e.g. "com.x.theme#PANDORA" becomes "com.x.theme",
				// so the package checks below get a plain package name.
				pkg = pkg.substring(0, pkg.length() - "#PANDORA".length());
			}
			File f = new File(ThemeFileManager.getThemeFileFromPackage(pkg));
			if (ThemeFileManager.isPackageInstalled(LauncherPaths.getContext(), pkg)) {
				activity.selectedItem = item;
				Intent i = new Intent(Intent.ACTION_DELETE);
				i.setData(Uri.parse("package:" + pkg));
				activity.startActivity(i);
				// Runs after the uninstall screen has been started. It applies only to packages
				// ThemeFileManager doesn't know that have an existing theme file, and the delete
				// itself runs on a worker thread.
				if (!ThemeFileManager.isKnownThemePackage(pkg) && f.exists()) {
					ThreadUtil.execute(new SeriesDeleteFileRunnable(this, f));
				}
			} else {
				// For an uninstalled package the theme is removed by its full id, suffix included,
				// and SeriesDeleteDoneRunnable is posted to the UI thread through the arrow view.
				ThemeManager.getInstance().removeTheme(activity.context, item.id);
				ThemeFileManager.clearThemeCacheAsync(item.id);
				activity.leftArrow.post(new SeriesDeleteDoneRunnable(this));
			}
		} else {
			activity.selectedItem = item;
			Uri packageURI = Uri.fromParts("package", activity.selectedItem.id, null);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.context.startActivity(intent);
		}
	}

	
}
