package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.bean.c2s.C2sGameAppInfo;
import cn.dm.common.gamecenter.bean.s2c.S2cGameAppInfo;
import cn.dm.common.gamecenter.ui.AppDetailActivity;

/** The detail screen's retry link asks for the game's detail again. */
public class AppDetailClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	public AppDetailClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppDetailActivity.getNetworkStatusContent(activity).setText(R.string.network_status_point_1);
		AppDetailActivity.getNetworkStatusProgress(activity).setVisibility(View.VISIBLE);
		AppDetailActivity.getNetworkStatusClick(activity).setVisibility(View.GONE);
		C2sGameAppInfo appParam = new C2sGameAppInfo(activity);
		appParam.setId(String.valueOf(AppDetailActivity.getDownloadInfo(activity).getAppId()));
		activity.sendRequest(new RequestParams("game/view", "", appParam, 1),
				new ResponseParams(10001, "", S2cGameAppInfo.class.getName(), activity.downloadHandler));
	}
}
