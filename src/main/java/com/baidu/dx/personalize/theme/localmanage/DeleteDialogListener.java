/*
 * Handles the confirm click of a theme delete dialog. It first broadcasts the theme id, then
 * removes the item in a way chosen by item.type. Type 0 hands the work to a ProgressDialog2 with a
 * DeleteWaitCallback. Type 2 and any unlisted type open the system uninstall screen. Type 100
 * either uninstalls an installed package or drops an uninstalled theme from ThemeManager. Type 3
 * removes a series and rebuilds the activity's gallery at once.
 */
package com.baidu.dx.personalize.theme.localmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

import java.io.File;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	
	final ThemeDetailActivity activity;
	
	final ThemeInfo item;
	
	/**
	 * Index of item in activity.items. Within onClick only the type 3 branch reads it, to drop the
	 * entry from the list.
	 */
	final int position;

	DeleteDialogListener(ThemeDetailActivity activity, ThemeInfo item, int position) {
		this.activity = activity;
		this.item = item;
		this.position = position;
	}
	
	
	public void onClick(DialogInterface dialog, int which) {
		
		Intent intentBroadcast = new Intent();
		intentBroadcast.putExtra("themeId", item.id);
		intentBroadcast.setAction("com.daldato.dxhome.theme.del.fromThemeDetailActivity");
		// Sent before the type check, so it goes out for every type, even when the removal itself
		// is left to the uninstall screen.
		activity.sendBroadcast(intentBroadcast);
		
		int type = item.type;
		if (type == 0) {
			new ProgressDialog2(
					activity.context, 
					activity.context.getResources().getString(R.string.message_delete_theme_waiting), 
					new DeleteWaitCallback(this)).setTitle(R.string.title_delete_theme);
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
				// Strips the 8-character suffix, so "com.x.theme#PANDORA" becomes "com.x.theme"
				// for the package lookups below.
				pkg = pkg.substring(0, pkg.length() - "#PANDORA".length());
			}
			File f = new File(ThemeFileManager.getThemeFileFromPackage(pkg));
			if (ThemeFileManager.isPackageInstalled(LauncherPaths.getContext(), pkg)) {
				activity.selectedItem = item;
				Intent i = new Intent(Intent.ACTION_DELETE);
				i.setData(Uri.parse("package:" + pkg));
				activity.startActivity(i);
				// Runs after the uninstall screen has been started. The theme file is deleted on a
				// worker thread only for packages ThemeFileManager doesn't know, and only when the
				// file exists.
				if (!ThemeFileManager.isKnownThemePackage(pkg) && f.exists()) {
					ThreadUtil.execute(new DeleteFileRunnable(this, f));
				}
			} else {
				ThemeManager.getInstance().removeTheme(activity.context, item.id);
				ThemeFileManager.clearThemeCacheAsync(item.id);
				// Posting through the arrow view runs DeleteDoneRunnable on the UI thread after
				// this click returns.
				activity.leftArrow.post(new DeleteDoneRunnable(this));
				
			}
		} else if (type == 3) {
				ThemeManager.getInstance().removeSeriesTheme(activity.context, item.id);
				try {
					ThemeApplier.getInstance(activity.context).deleteDownloadLog(activity.context, item.id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.sendBroadcast(new Intent(ThemeBroadcasts.REFRESH_ACTION));
				activity.items.remove(position);
				// refresh rebuilds the gallery and clamps the current index when the removed item
				// was the last one.
				activity.refresh();
		} else {
			activity.selectedItem = item;
			Uri packageURI = Uri.fromParts("package", activity.selectedItem.id, null);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.context.startActivity(intent);
		}
	}

	
}
