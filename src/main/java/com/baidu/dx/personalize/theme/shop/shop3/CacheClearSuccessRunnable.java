/*
 * Shows the cache-cleared toast, reaching the settings screen through the chain of click listener,
 * item listener and owner.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

class CacheClearSuccessRunnable implements Runnable {
    final CacheClearClickListener parent;

    CacheClearSuccessRunnable(CacheClearClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        // The message text comes from the owner's context, while the toast itself is shown with
        // ThemeShopHelper's context.
        ToastUtil.show(ThemeShopHelper.getContext(), this.parent.parent.owner.context.getString(R.string.theme_shop_v2_manage_setting_cacheclear_succ));
    }
}
