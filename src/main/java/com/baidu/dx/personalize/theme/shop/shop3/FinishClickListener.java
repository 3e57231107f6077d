/*
 * Closes the by-author theme screen by finishing its activity on click.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeByAuthorActivity activity;
    FinishClickListener(ThemeShopV2ThemeByAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
