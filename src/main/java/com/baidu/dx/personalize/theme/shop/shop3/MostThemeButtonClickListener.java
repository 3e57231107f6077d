/*
 * Loads the locally stored theme for the activity's themeId, flags it as local and sets its id,
 * then sends it to the activity handler as message 1.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

class MostThemeButtonClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    MostThemeButtonClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThemeInfo theme = (ThemeInfo) ThemeDataLoader.loadLocalTheme(this.activity.themeContext, this.activity.themeId).data;
        if (theme != null) {
            theme.setLocal(true);
            theme.setId(this.activity.themeId);
        }

        // The message is sent even when no local theme was found, so in that case the handler
        // receives a null obj.
        this.activity.handler.obtainMessage(1, theme).sendToTarget();
    }
}
