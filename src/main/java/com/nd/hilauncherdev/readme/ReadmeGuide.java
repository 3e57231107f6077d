package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One guide overlay of the new-user readme: its state (0 = seen and closed) is kept in the
 * readme's preferences under the guide's key.
 */
public class ReadmeGuide {

	private final SharedPreferences prefs;
	private final String key;

	public ReadmeGuide(Context context, String key) {
		this.prefs = context.getSharedPreferences("readme_guide", Context.MODE_PRIVATE);
		this.key = key;
	}

	public void setState(int state) {
		prefs.edit().putInt(key, state).commit();
	}
}
