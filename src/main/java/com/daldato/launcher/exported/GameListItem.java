package com.daldato.launcher.exported;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;
import cn.dm.download.bean.DownloadAppInfo;

/**
 * A row of a game list: the game and its download.
 */
public class GameListItem {
	public final S2cGameListAppInfo app;
	private DownloadAppInfo downloadAppInfo;

	public GameListItem(S2cGameListAppInfo app, DownloadAppInfo downloadAppInfo) {
		this.app = app;
		this.downloadAppInfo = downloadAppInfo;
	}

	public DownloadAppInfo getDownloadAppInfo() {
		return downloadAppInfo;
	}

	public void setDownloadAppInfo(DownloadAppInfo downloadAppInfo) {
		this.downloadAppInfo = downloadAppInfo;
	}
}
