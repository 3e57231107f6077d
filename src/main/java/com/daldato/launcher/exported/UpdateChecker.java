package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.dm.common.gamecenter.bean.c2s.C2sNativeGameInfo;
import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server ("game/update") which of the installed apps have a newer game centre version.
 */
public class UpdateChecker {
	/** Told the games that have an update (none when the server can't be reached). */
	public interface Listener {
		void onChecked(List<S2cGameListAppInfo> updates);
	}

	private final Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void checkUpdate(final Listener listener) {
		List<C2sNativeGameInfo> installed = new ArrayList<C2sNativeGameInfo>();
		for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
			C2sNativeGameInfo game = new C2sNativeGameInfo();
			game.setPkg(info.packageName);
			installed.add(game);
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				List<S2cGameListAppInfo> updates = new ArrayList<S2cGameListAppInfo>();
				for (Object o : ((ServerResult) msg.obj).getList()) {
					updates.add((S2cGameListAppInfo) o);
				}
				listener.onChecked(updates);
			}
		};
		new RequestSender(activity).sendRequestSilently(new RequestParams("game/update", "", installed, 1),
				new ResponseParams(10005, "", S2cGameListAppInfo.class.getName(), handler), activity);
	}
}
