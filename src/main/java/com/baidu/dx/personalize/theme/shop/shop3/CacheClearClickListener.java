/*
 * Click handler that clears the theme shop cache, then posts a success toast through the settings
 * screen's handler.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

class CacheClearClickListener implements View.OnClickListener {
    final SettingItemClickListener parent;

    CacheClearClickListener(SettingItemClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        try {
            // Exceptions are printed and not rethrown, so the post below runs whether or not
            // clearing threw.
            ThemeShopHelper.clearCache(false);
        } catch(Exception e) {
            e.printStackTrace();
        }

        this.parent.owner.handler.post(new CacheClearSuccessRunnable(this));
    }
}
