/*
 * Closes the two-code activity on click: each click calls finish on the activity given to the
 * constructor, whichever view was tapped.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final ThemeShopV2ThemeTwoCodeActivity activity;

    CloseClickListener2(ThemeShopV2ThemeTwoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
