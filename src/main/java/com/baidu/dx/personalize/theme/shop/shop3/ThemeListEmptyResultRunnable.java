/*
 * Updates the theme list after a load that returned no usable page and picks which toast to show.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

class ThemeListEmptyResultRunnable implements Runnable {
    final ThemeShopV2ForThemeList list;
    final ShopItemDetail result;

    ThemeListEmptyResultRunnable(ThemeShopV2ForThemeList list, ShopItemDetail result) {
        this.list = list;
        this.result = result;
    }

    public void run() {
        // A pending load swaps the main wait view for the error view; otherwise only the bottom
        // wait view is hidden.
        if (list.pending) {
            list.firstLoad = true;
            list.waitLayout.setVisibility(View.GONE);
            list.errorLayout.setVisibility(View.VISIBLE);
        }
        else{
            list.waitLayout2.setVisibility(View.GONE);
        }

        // The no-theme toast shows only when there is no error and zero items; an error or a
        // non-empty item list shows the network toast.
        if (result.getInfo().hasError() || result.items.size() != 0) {
            ToastUtil.show(list.context, R.string.txt_network_problem);
        } else {
            ToastUtil.show(list.context, R.string.theme_shop_v2_list_no_theme);
        }
    }
}
