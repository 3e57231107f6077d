package com.daldato.launcher.exported;

import android.content.Context;

import com.nd.hilauncherdev.net.ServerRequest;

import cn.dm.common.gamecenter.ui.MainActivity;

/**
 * The game centre's shared state: its open main screen and the server it asks, the program's server
 * setting (none by default: every request then fails as without a network).
 */
public class GameCenter {
	public static MainActivity mainActivity;

	private static final String PREFS = ServerRequest.PREFS;
	private static final String KEY_SERVER = ServerRequest.KEY_SERVER_URL;

	public static String getServer(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER, null);
	}

	public static void setServer(Context context, String url) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SERVER, url).commit();
	}
}
