package com.nd.hilauncherdev.menu.personal.icompaign;

import com.nd.hilauncherdev.myphone.common.BaseTransferActivityForShopProcess;

/**
 * Sets the title and icon first, then asks the base class to load the plugin named by its package
 * and jar file.
 */
public class CompaignPluginActivity extends BaseTransferActivityForShopProcess {
	@Override
	protected void setupPlugin() {
		setTitle(R.string.personal_sidebar_ngame);
		iconView.setImageResource(R.drawable.v5_personalcenter_sidebar_icon_activity);
		loadPlugin("com.nd.hilauncherdev.compaign", "com.nd.hilauncherdev.compaign.jar");
	}

}
