/*
 * Moves the detail screen to the next theme in the activity's themeIds list. It advances
 * curPosition and opens a loading dialog that carries NextThemeLoadClickListener, which loads the
 * theme at the new position.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;

class NextPageClickListener implements View.OnClickListener {

    final ThemeShopV2ThemeDetailMostActivity activity;

    NextPageClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // curPosition stays below themeIds.size(); the last theme has no next one to load.
        if (this.activity.curPosition < this.activity.themeIds
                .size() - 1) {
            // The position advances before the dialog is created, so the load listener reads the
            // new index.
            this.activity.curPosition += 1;
            // 显示加载中的提示
            new ProgressDialog2(this.activity.themeContext,
                    ThemeShopHelper.getString(R.string.txt_loading),
                    new NextThemeLoadClickListener(this));
        }
        // The arrows are refreshed even when there is no next theme.
        this.activity.updateArrows();
    }

}
