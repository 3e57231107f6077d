package com.daldato.launcher.exported;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;
import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** Asks for the recommended games shown under the hot words; the reply goes to the update handler. */
public class GameSearchLoadThread extends Thread {
	private final GameSearchActivity activity;

	public GameSearchLoadThread(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendRequestSilently(new RequestParams("game/list", "", 0),
				new ResponseParams(10003, "", S2cGameListAppInfo.class.getName(), activity.updateHandler));
	}
}
