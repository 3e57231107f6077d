/*
 * Dismiss listener bound to the main shop activity. Its callback takes no action when the dialog
 * closes.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final ThemeShopV2MainActivity activity;

    DismissListener(ThemeShopV2MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

}
