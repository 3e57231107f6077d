package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import com.daldato.dxhome.R;

/**
 * What the launcher tells a new user about itself.
 */
public class AppUtils {

	/** The lines of the new-user guide's list, one a feature. */
	public static String[] getInfoArray(Context context) {
		return context.getResources().getStringArray(R.array.new_user_info_array);
	}

	/** The update dialog's line when this version is the newest. */
	public static String getNoUpdateMessage(Context context) {
		return context.getString(R.string.lc_update_newest, BuildUtils.getVersionName(context));
	}
}
