/*
 * Sets the title and icon of the transfer screen for the safe center, then loads its plugin from a
 * jar named after its package through the base class's loadJarPlugin.
 */
package com.nd.hilauncherdev.safecenter;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.myphone.common.BaseTransferActivity;

/**
 * Activity for 安全中心
 */
public class SafeCenterActivity extends BaseTransferActivity {

    @Override
    public void configureTransfer() {
        setTitle(R.string.safecenter_app_name);
        iconView.setImageResource(R.drawable.ic_launcher_safe_center);
        loadJarPlugin("com.nd.hilauncherdev.myphone.safecenter",
                "com.nd.hilauncherdev.myphone.safecenter.jar");
    }
}
