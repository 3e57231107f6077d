package com.baidu.dx.personalize.theme.webview;

import android.view.View;
import android.view.View.OnClickListener;

class NetPlanHeaderListener implements OnClickListener {

	final ThemeShopV6NetPlanWebActivity activity;

	NetPlanHeaderListener(ThemeShopV6NetPlanWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
