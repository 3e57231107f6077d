/*
 * Opens the layout's campaign link in one of two web activities, then reports the click. A link
 * ending in the isUserWebOpen=true parameter goes to ThemeShopV6WebActivityForCampaign with that
 * parameter removed and the resource title added. Any other link goes to CompainWebViewActivity
 * together with common parameters built by CampaignUrlBuilder. Both intents use
 * FLAG_ACTIVITY_NEW_TASK because they are started from the layout's context rather than from an
 * activity.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.menu.topmenu.campaign.CampaignUrlBuilder;
import com.nd.hilauncherdev.menu.topmenu.campaign.CompainWebViewActivity;
import com.nd.hilauncherdev.shop.shop6.webview.ThemeShopV6WebActivityForCampaign;

/** 活动点击事件 */
class CampaignClickListener implements OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;

	CampaignClickListener(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		String url = layout.resource.jumpUrl;
		if (!TextUtils.isEmpty(url)) {
			/**
			 * Url以isUserWebOpen=true结尾时，去掉该参数后用活动网页打开
			 */
			if (url.endsWith("&isUserWebOpen=true") || url.endsWith("?isUserWebOpen=true")) {
				String newUrl = "";
				if (url.endsWith("&isUserWebOpen=true")) {
					newUrl = url.replace("&isUserWebOpen=true", "");
				} else {
					newUrl = url.replace("?isUserWebOpen=true", "");
				}
				Intent intent = new Intent();
				intent.setClass(layout.getContext(), ThemeShopV6WebActivityForCampaign.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("postUrl", newUrl);
				intent.putExtra("postTitle", layout.resource.title);
				layout.getContext().startActivity(intent);
			} else {
				// Here the URL is passed through unchanged, and postComParam carries the extra
				// parameters that the web page needs.
				Intent intent = new Intent();
				intent.setClass(layout.getContext(), CompainWebViewActivity.class);
				intent.putExtra("postUrl", url);
				intent.putExtra("postComParam", CampaignUrlBuilder.buildUrl(layout.getContext()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				layout.getContext().startActivity(intent);
			}
			// Reported for either branch, but only when the link is not empty.
			StatisticsReporter.submitEventLabel(layout.getContext(), 59071224, "kpdj");
		}
	}

}
