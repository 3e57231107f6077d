/*
 * Runs a shop sync through ThemeShopHelper.sync(true). Any exception is printed and swallowed, so
 * the running thread does not end with an error.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

class ShopSyncRunnable implements Runnable {
    final ThemeShopV2MainActivity activity;

    ShopSyncRunnable(ThemeShopV2MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
        	ThemeShopHelper.sync(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
