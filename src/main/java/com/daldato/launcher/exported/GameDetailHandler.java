package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.bean.s2c.S2cGameAppInfo;
import cn.dm.common.gamecenter.ui.AppDetailActivity;

/**
 * The game's detail has come: the screen shows it with its download state; a failed request shows
 * the network error with its retry link.
 */
public class GameDetailHandler extends Handler {
	private final AppDetailActivity activity;

	public GameDetailHandler(AppDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ServerResult result = (ServerResult) msg.obj;
		if (result.success && result.data instanceof S2cGameAppInfo) {
			S2cGameAppInfo gameInfo = AppDetailActivity.setGameInfo(activity, (S2cGameAppInfo) result.data);
			AppDetailActivity.setDownloadInfo(activity, activity.toDownloadAppInfo(gameInfo));
			AppDetailActivity.getNetworkStatusLayout(activity).setVisibility(View.GONE);
			AppDetailActivity.refreshGameDetail(activity, gameInfo);
		} else {
			AppDetailActivity.getNetworkStatusContent(activity).setText(R.string.network_status_point_2);
			AppDetailActivity.getNetworkStatusProgress(activity).setVisibility(View.GONE);
			AppDetailActivity.getNetworkStatusClick(activity).setVisibility(View.VISIBLE);
			AppDetailActivity.getNetworkStatusClick(activity).setOnClickListener(activity.clickListener);
		}
	}
}
