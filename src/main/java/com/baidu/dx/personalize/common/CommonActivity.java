package com.baidu.dx.personalize.common;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

/**
 * The base of the personalize screens: each keeps the shop's context (ThemeShopHelper), which the
 * lock service, downloads and loaders read.
 */
public class CommonActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeShopHelper.init(this, this);
    }
}
