/*
 * Handles a click on a boutique resource by opening its jump URL in one of two in-app web
 * activities and then reporting a statistics event; an empty URL does nothing.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.menu.topmenu.campaign.CompainWebViewActivity;
import com.nd.hilauncherdev.menu.topmenu.campaign.CampaignUrlBuilder;
import com.nd.hilauncherdev.shop.shop6.webview.ThemeShopV6WebActivityForCampaign;

class BoutiqueClickListener implements View.OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;
	
	BoutiqueClickListener(TopMenuBoutiqueResLayout layoutContainer){
		this.layout = layoutContainer;
	}

	@Override
	public void onClick(View v) {
		
		String url = layout.resource.jumpUrl;
		
		if(!TextUtils.isEmpty(url)) {
			Intent intent = null;
			
			/**
			 * 如果url以 &isUserWebOpen=true或者?isUserWebOpen=true结尾，href就使用内嵌的主题商店页面打开
			 */
			if(url.endsWith("&isUserWebOpen=true") || url.endsWith("?isUserWebOpen=true")) {
				// A URL ending in the marker query parameter has it stripped; replace removes
				// every occurrence, so "a?b=1&isUserWebOpen=true" becomes "a?b=1" and
				// "a?isUserWebOpen=true" becomes "a".
				String postUrl = "";
				if (url.endsWith("&isUserWebOpen=true")) {
					postUrl = url.replace("&isUserWebOpen=true", "");
				} else {
					postUrl = url.replace("?isUserWebOpen=true", "");
				}
				
				intent = new Intent();
				intent.setClass(layout.getContext(), ThemeShopV6WebActivityForCampaign.class);
				// NEW_TASK is required when startActivity is called from a context that is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("postUrl", postUrl);
				intent.putExtra("postTitle", layout.resource.title);
				layout.getContext().startActivity(intent);
			} else {
				intent = new Intent();
				intent.setClass(layout.getContext(), CompainWebViewActivity.class);
				intent.putExtra("postUrl", url);
				// This branch passes the URL unchanged plus common parameters built from the
				// context, and sends no title.
				intent.putExtra("postComParam", CampaignUrlBuilder.buildUrl(layout.getContext()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				layout.getContext().startActivity(intent);
			}
			
			StatisticsReporter.submitEventLabel(layout.getContext(),
					59071224, "kpdj");
		}
	}
}
