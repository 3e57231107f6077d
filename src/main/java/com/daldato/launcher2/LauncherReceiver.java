/*
 * Handles launcher-wide broadcasts by matching the action string; actions that match no branch are
 * ignored. A restart request sets a flag in the Launcher preferences and relaunches Launcher in a
 * new task. A theme request clears AppComparator's cache, saves the theme package, broadcasts an
 * apply-without-restart and shows a toast. Lock screen open and close record the chosen package in
 * AppPrefs, which boot completion later reapplies on devices that have the three-point lock
 * screen.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.config.ServerEnvironment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.lockscreen.LockScreenUtils;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.apps.AppComparator;
import com.daldato.launcher2.util.DeviceFeatures;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.theme.ThemeUtils;

public class LauncherReceiver extends BroadcastReceiver {
	/** The running launcher, whose intent lock IntentThread holds. */
	Launcher launcher = Launcher.instance;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ServerEnvironment.debugEnabled)
			Log.i("LauncherReceiver",
					"Receive intent action = " + intent.getAction());
		
		if (ServerEnvironment.debugEnabled) Log.i("LauncherReceiver", "Receive intent action = " + intent.getAction()); 
		
		String action = intent.getAction();
		if ("com.daldato.launcher.action.RESTART".equals(action)) {

			SharedPreferences sp = context.getSharedPreferences(
					Launcher.class.getName(), Context.MODE_PRIVATE);
			// commit() writes synchronously, so the flag is stored before startActivity runs. Any
			// failure while writing is swallowed, and the restart still goes ahead.
			try {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("should_restart", true);
				editor.commit();
			} catch (Exception e) {
				// ignore
			}

			Intent cur = new Intent(context, Launcher.class);
			// must | Intent.FLAG_ACTIVITY_CLEAR_TOP
			cur.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// must Intent.FLAG_ACTIVITY_NEW_TASK, otherwise
			// ContextWrapper.startActivity throw out AndroidRuntimeException:
			// Calling startActivity from outside of an Activity context
			// requires the FLAG_ACTIVITY_NEW_TASK flag
			cur.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(cur);
		} else if ("com.daldato.dxhome.HOME_MIGRATE_SUCCESS".equals(action)) {
			// If no Launcher is running, the broadcast is dropped.
			if (Launcher.instance != null) {
				Launcher.instance.onHomeMigrateSuccess();
			}
		} else if ("com.daldato.dxhome.APPLY_THEME".equals(action)) {
			Bundle b = intent.getExtras();
			String host = b.getString("host_pkg");
			if (ServerEnvironment.debugEnabled)
				Log.i("Launcher.LauncherReceiver", "host = " + host);
			
			if (ServerEnvironment.debugEnabled)
				Log.i("Launcher.LauncherReceiver", "host = " + host);
			
			// The theme is applied when the host package is this app or no host is given; any
			// other host is ignored. Both branches run the same steps.
			if (host != null && host.equals(context.getPackageName())) {

				String dxHomeThemePackageName = b.getString("packageName");
				if (ServerEnvironment.debugEnabled)
					Log.i("Launcher.LauncherReceiver", "theme packageName = "
							+ dxHomeThemePackageName);
				
				if (ServerEnvironment.debugEnabled)
					Log.i("Launcher.LauncherReceiver", "theme packageName = "
							+ dxHomeThemePackageName);

				// Always clean the cached comparators info.
				AppComparator.reset(context);

				// The theme package name is passed for both name arguments, with the remaining
				// values set to 0.
				ThemeUtils.saveThemeSettings(context, dxHomeThemePackageName, dxHomeThemePackageName, 0, 0, 0);
				ThemeUtils.sendApplyNoRestartBroadcast(context);

				ToastUtil.showToastResource(context,
						R.string.theme_set_theme_success, Toast.LENGTH_SHORT);
			} else if (host == null) {
				String packageName = b.getString("packageName");
				if (ServerEnvironment.debugEnabled)
					Log.i("Launcher.LauncherReceiver", "theme packageName = "
							+ packageName);
				
				if (ServerEnvironment.debugEnabled)
					Log.i("Launcher.LauncherReceiver", "theme packageName = "
							+ packageName);

				AppComparator.reset(context);
				ThemeUtils.saveThemeSettings(context, packageName, packageName, 0, 0, 0);
				ThemeUtils.sendApplyNoRestartBroadcast(context);

				ToastUtil.showToastResource(context,
						R.string.theme_set_theme_success, Toast.LENGTH_SHORT);
			}
    	} else if ("daldato.intent.action.ACTION_OPEN_CLOSE_LOCKSCREEN".equals(action)) {
			String packageName = intent.getStringExtra("packageName");
			boolean isOpen = intent.getBooleanExtra("is_open_this_lockscreen", false);
			if (ServerEnvironment.debugEnabled)
				Log.i("LauncherReceiver", "onReceive ACTION_OPEN_CLOSE_LOCKSCREEN packageName=" + packageName 
						+ ",isOpen=" + isOpen + ",LockScreenUtilities.getLockscreenPkgName(context)=" 
						+ AppPrefs.getLockScreenPackage(context));
			// Opening records the sender's package. Closing falls back to the three-point lock
			// screen package on devices that support it, and otherwise to the "no_lock_screen"
			// marker.
			if (isOpen) {
				//记录锁屏的名称到prefs里面
				AppPrefs.setLockScreenPackage(context, packageName);
			} else {
				if (DeviceFeatures.hasThreePointLockScreen()) {
					AppPrefs.setLockScreenPackage(context, "com.daldato.lockscreen_threepoint");
				} else {
					AppPrefs.setLockScreenPackage(context, "no_lock_screen");
				}
			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			// On boot, the stored lock screen package is reapplied, but only on
			// three-point-capable devices.
			if (DeviceFeatures.hasThreePointLockScreen()) {
				LockScreenUtils.setCurrentLockScreen(context, AppPrefs.getLockScreenPackage(context));
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// For a package-added broadcast the data URI has the form package:<name>, so its
			// scheme-specific part is the installed package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			// Installed themes are applied automatically only on API level 10 and above.
			if (Build.VERSION.SDK_INT >= 10) {
				if (ThemeState.isThemeInstalled(packageName, context)) {
					ThemeState.applyInstalledTheme(packageName, context);
				}
			}
		}
	}

}
