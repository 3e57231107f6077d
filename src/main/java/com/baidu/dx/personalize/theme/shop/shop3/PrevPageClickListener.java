/*
 * Moves the detail screen to the previous theme. It decrements curPosition and opens a loading
 * dialog that carries PrevThemeLoadClickListener.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;

class PrevPageClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;
    PrevPageClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // At position 0 there is no earlier theme, so only the arrows are refreshed.
        if (this.activity.curPosition > 0) {
            this.activity.curPosition -= 1;
            // 显示加载中的提示
            new ProgressDialog2(this.activity.themeContext,
                    ThemeShopHelper.getString(R.string.txt_loading),
                    new PrevThemeLoadClickListener(this));
        }
        this.activity.updateArrows();
    }
}
