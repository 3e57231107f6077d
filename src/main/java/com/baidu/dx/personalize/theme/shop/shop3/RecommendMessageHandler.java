/*
 * Runs on the recommend page's handler thread and takes message 2 from FetchPageTask, whose obj is
 * {items, ShopItemDetail}. Non-empty items go to updateSeriesList. An empty result hides the wait
 * view and, if canLoadMore is set, replaces the list with the error view. canRefresh is set back
 * to true in both cases.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;

/**
 * 推荐页列表数据加载结果处理器
 */
class RecommendMessageHandler extends Handler {
	final ThemeShopV6ForDailyRecomment activity;
	
	/**
	 * 构造函数
	 * @param activity 所属页面
	 */
	RecommendMessageHandler(ThemeShopV6ForDailyRecomment activity) {
		this.activity=activity;
	}

	/**
	 * 处理列表数据返回消息
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Object[] res=(Object[]) msg.obj;
			if (res != null) {
				ArrayList items=(ArrayList) res[0];
				if (items != null && items.size() > 0) {
					activity.updateSeriesList(items);
				} else {
					// maxItemCount is set only by a successful page, so the indicator hides while
					// it is still 0, as before any page has loaded.
					if (activity.maxItemCount == 0) {
						activity.waitLayout2.setVisibility(View.GONE);
					}
					// ResetLoadRunnable clears canLoadMore before a load-more, so a failed extra
					// page leaves the shown list in place.
					if (activity.canLoadMore) {
						activity.netErrorShown=true;
						activity.waitLayout.setVisibility(View.GONE);
						activity.netErrorView.setVisibility(View.VISIBLE);
						activity.themeListView.setVisibility(View.INVISIBLE);
						ShopItemDetail detail=(ShopItemDetail) res[1];
						// No error means a reply arrived: result code 0 shows as no data, and any
						// other code is put into the request-code format string.
						if (!detail.getInfo().hasError()) {
							if (detail.getInfo().getResultCode() == 0) {
								activity.netErrorView.showNoData(activity.context
										.getString(R.string.theme_shop_v6_theme_nodata_desc));
							} else {
								String codeDesc=String.format(
										activity.context.getString(R.string.theme_shop_v2_theme_request_code),
										detail.getInfo().getResultCode());
								activity.netErrorView.showError(codeDesc);
							}
						} else {
							activity.netErrorView.showError(activity.context
									.getString(R.string.frame_viewfacotry_net_break_text));
						}
					}
				}
				activity.canRefresh=true;
			}
			break;
		}
	}

}
