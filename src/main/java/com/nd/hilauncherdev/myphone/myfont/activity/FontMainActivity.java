/*
 * Font transfer screen: configureTransfer sets the font title and logo on the inherited icon view,
 * then loads the font jar plugin by package name and jar file name.
 */
package com.nd.hilauncherdev.myphone.myfont.activity;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.myphone.common.BaseTransferActivity;

public class FontMainActivity extends BaseTransferActivity{

    @Override
    public void configureTransfer() {
        setTitle(R.string.app_font_title);
        iconView.setImageResource(R.drawable.font_logo_middle);
        loadJarPlugin("com.nd.hilauncherdev.myphone.myfont","com.nd.hilauncherdev.myphone.myfont.jar");
    }

}
