/*
 * Shows the network-problem toast in the theme context of the activity held by the
 * DetailRefreshClickListener passed in. As a Runnable, it can be posted to a handler to display
 * the message.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

class NetworkErrorToastRunnable implements Runnable {
    final DetailRefreshClickListener outer;

    NetworkErrorToastRunnable(DetailRefreshClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        ToastUtil.show(this.outer.activity.themeContext, ThemeShopHelper.getString(R.string.txt_network_problem));
    }
}
