/*
 * Receives the new-update broadcast, reads the version code, priority, description, version name
 * and file size from its extras, and stores them through UpdateHelper before trying to show the
 * update dialog.
 */
package com.daldato.launcher.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.UpdateHelper;

import java.util.Locale;

public class DXUpdateLauncherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent data) {
		if ("com.daldato.appupdate.intent.NEW_UPDATE".equals(data.getAction())) {
			if (DebugConfig.DEBUG) {
				Logger.info("New update broadcast received");
			}
			int code = data.getIntExtra("new_vc", 0);
			int pri = data.getIntExtra("update-pri", 0);
			String dspt = data.getStringExtra("update-dspt");
            String vn = data.getStringExtra("new-vn");
            // Fallback text used when the size extra is missing or not an integer, because the
            // parse exception is swallowed.
            String spaceStr = "2.00M";
            try {
            	String space = data.getStringExtra("update-file-size");
            	// Bytes to megabytes with two decimals: "3145728" / 1048576 = 3.0, formatted as
            	// "3.00M".
            	spaceStr = String.format(Locale.getDefault(), "%1.2fM", Integer.parseInt(space)/1048576f);
            } catch (Exception e) {
            }
            // The info is stored before the dialog is tried, because the ask dialog reads these
            // UpdateHelper fields.
            UpdateHelper.setUpdateInfo(code, vn, dspt, pri, spaceStr);
            
            UpdateHelper.tryShowUpdateDialog(context);            
		}
	}
}
