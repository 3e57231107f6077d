package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** The recommended games have come: the search screen shows them. */
public class SearchUpdateHandler extends Handler {
	private final GameSearchActivity activity;

	public SearchUpdateHandler(GameSearchActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ServerResult result = (ServerResult) msg.obj;
		if (result.success) {
			GameSearchActivity.setGameListRequest(activity, result);
		}
	}
}
