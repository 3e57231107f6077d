package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;

import com.nd.hilauncherdev.widget.shop.view.CommonAppView;

/** The shop's manage tab: the list of its theme downloads. */
public class ManageTabLazyView extends CommonAppView {

	private final ThemeShopV2ForManageDownTaskView downTaskView;

	public ManageTabLazyView(Context context) {
		super(context);
		downTaskView = new ThemeShopV2ForManageDownTaskView(context);
		addView(downTaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ThemeShopV2ForManageDownTaskView getDownTaskView() {
		return downTaskView;
	}
}
