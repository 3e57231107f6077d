/*
 * Reloads the two-code activity's page whenever the attached view is clicked, by calling the
 * activity's loadPage on each click.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeTwoCodeActivity activity;

    ActionClickListener(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadPage();
    }
}
