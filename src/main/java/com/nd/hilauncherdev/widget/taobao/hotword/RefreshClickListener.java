/*
 * On a tap, passes the box's current dataProvider back into setDataProvider, which reloads the hot
 * words when the network is up.
 */
package com.nd.hilauncherdev.widget.taobao.hotword;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final TaobaoHotWordBoxView boxView;
	
	RefreshClickListener(TaobaoHotWordBoxView hotWordBox) {
		super();
		boxView = hotWordBox;
	}

	@Override
	public void onClick(View view) {
		boxView.setDataProvider(boxView.dataProvider);
	}
}
