/*
 * Handles taps in the theme shop settings list. Positions 0 to 3 each flip one stored boolean
 * setting by writing the negation of its current value, and position 4 opens a progress dialog for
 * clearing the cache. After every tap, including positions outside 0 to 4, the owner rebuilds its
 * items so the list shows the new values.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.util.ThemeShopSettingUtil;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeShopV2ForManageSetting owner;

    SettingItemClickListener(ThemeShopV2ForManageSetting owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            //wifi更新
            case 0:
                ThemeShopSettingUtil.setNotifyEnabled(owner.context, !ThemeShopSettingUtil.isNotifyEnabled(owner.context));
                break;
            //自动更新
            case 1:
                ThemeShopV2ForManageSetting.setAutoUpgrade(owner.context, !ThemeShopV2ForManageSetting.isAutoUpgrade(owner.context));
                break;
            //仅wifi自动更新
            case 2:
                ThemeShopV2ForManageSetting.setWifiUpgradeOnly(owner.context, !ThemeShopV2ForManageSetting.isWifiUpgradeOnly(owner.context));
                break;
            //来电秀等下载推荐设置
            case 3:
                ThemeShopV3LauncherExAPI.setAlertThemeAppDown(owner.context,!ThemeShopV3LauncherExAPI.isAlertThemeAppDown(owner.context));
                break;
            //清理缓存
            case 4:
                // The dialog gets the in-progress message and a CacheClearClickListener, whose
                // click clears the cache and posts the success toast.
                ProgressDialog2 progressDialog = new ProgressDialog2(owner.context,
                        this.owner.context.getString(R.string.theme_shop_v2_manage_setting_cacheclear_doing), new CacheClearClickListener(this), true);
                break;
        }

        // Runs after every case so the rows reflect the toggled value.
        owner.initItems();
    }
}
