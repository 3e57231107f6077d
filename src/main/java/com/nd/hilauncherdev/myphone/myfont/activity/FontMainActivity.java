package com.nd.hilauncherdev.myphone.myfont.activity;

import com.nd.hilauncherdev.myphone.common.BaseTransferActivityForShopProcess;

public class FontMainActivity extends BaseTransferActivityForShopProcess{

    @Override
    protected void setUpContent() {
        setTitle(R.string.app_font_title);
        logoView.setImageResource(R.drawable.font_logo_middle);
        // The page content comes from the font plugin jar, loaded after the title and logo are
        // set.
        loadPlugin("com.nd.hilauncherdev.myphone.myfont","com.nd.hilauncherdev.myphone.myfont.jar");
    }

}
