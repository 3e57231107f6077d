/*
 * Handles a back tap on the two-code theme screen by calling the activity's goBack.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    
    final ThemeShopV2ThemeTwoCodeActivity activity;
    
    BackClickListener(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.goBack();
    }
    
}
