package com.daldato.launcher.exported;

import android.os.Message;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;
import cn.dm.common.gamecenter.ui.MainActivity;

import java.util.List;

/** Hands the number of game updates to the main screen's notice handler. */
public class UpdateCheckCallback implements UpdateChecker.Listener {
	private final MainActivity activity;

	public UpdateCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	public void onChecked(List<S2cGameListAppInfo> updates) {
		Message.obtain(activity.noticeHandler, 0, updates.size(), 0).sendToTarget();
	}
}
