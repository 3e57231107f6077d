/*
 * Applies the result of a page fetch to the activity's views on the handler's thread. Each fetch
 * method posts a message whose obj is an array of item list, PageInfo and raw ShopItemDetail. A
 * non-empty list is appended to the adapter and the grid is shown; otherwise the error view says
 * why. Any message with the expected what re-enables load-more requests.
 */
package com.baidu.dx.personalize.theme.shop.shop3.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.List;

class ThemeDayHandler extends Handler {
    final ThemeShopV2ThemeDayActivity activity;

    ThemeDayHandler(ThemeShopV2ThemeDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages tagged with the activity's messageWhat are handled; canLoadMore is reset
        // even when the adapter is null or the payload is empty.
        if (msg.what == activity.messageWhat) {
            if (activity.adapter != null) {
                Object[] data = (Object[]) msg.obj;
                if (data == null) {
                    return;
                }
                // Indexes 0, 1 and 2 must match the order in which the fetch methods build the
                // array.
                List result = (List) data[0];
                if (result != null && result.size() > 0) {
                    PageInfo pageInfo = (PageInfo) data[1];
                    activity.applyPageInfo(pageInfo);
                    activity.adapter.addItems(result);
                    activity.gridView.setVisibility(View.VISIBLE);
                    activity.loadMoreLayout.setVisibility(View.GONE);
                    activity.waitLayout.setVisibility(View.GONE);
                } else {
                    activity.waitLayout.setVisibility(View.GONE);
                    activity.netErrorView.setVisibility(View.VISIBLE);
                    activity.gridView.setVisibility(View.INVISIBLE);
                    ShopItemDetail shopItemDetail = (ShopItemDetail) data[2];
                    // A detail without error and with result code 0 means the server answered with
                    // no items. Any other code is formatted into the message, and a null or failed
                    // detail is shown as a network break.
                    if (shopItemDetail != null && !shopItemDetail.getInfo().hasError()) {
                        if (shopItemDetail.getInfo().getResultCode() == 0) {
                            activity.netErrorView.showNoData(
                                    activity.getString(R.string.theme_shop_v6_theme_nodata_desc));
                        } else {
                            String error = String.format(
                                    activity.getString(R.string.theme_shop_v2_theme_request_code),
                                    shopItemDetail.getInfo().getResultCode());
                            activity.netErrorView.showError(error);
                        }
                    } else {

                        activity.netErrorView.showError(
                                activity.getString(R.string.frame_viewfacotry_net_break_text));
                    }
                }
            }
            activity.canLoadMore = true;
        }
    }
}
