/*
 * Sets the transfer screen's title and icon, then asks BaseTransferActivity to load the named
 * package from the named jar file.
 */
package com.nd.hilauncherdev.menu.personal.icompaign;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.myphone.common.BaseTransferActivity;

public class CompaignPluginActivity extends BaseTransferActivity {
	@Override
	public void configureTransfer() {
		setTitle(R.string.personal_sidebar_ngame);
		iconView.setImageResource(R.drawable.v5_personalcenter_sidebar_icon_activity);
		loadJarPlugin("com.nd.hilauncherdev.compaign", "com.nd.hilauncherdev.compaign.jar");
	}

}
