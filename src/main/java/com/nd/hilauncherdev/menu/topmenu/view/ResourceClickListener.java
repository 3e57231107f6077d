/*
 * Handles a tap on a boutique resource using the link URL and advert data from the layout's
 * resItem. It does nothing unless both are present and the data is an AdvertSDKManager.AdvertInfo.
 * A "sinaweibo" link opens directly when either of two named packages is installed; otherwise it
 * starts WeiBoAgreementActivity. Any other link is opened through AdvertSdkLauncher. Each branch
 * reports its own statistics label, and the advert branch also submits a click event carrying the
 * resource id.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.agreement.weibo.WeiBoAgreementActivity;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.sdk.AdvertSdkLauncher;

class ResourceClickListener implements View.OnClickListener {
	final TopMenuBoutiqueResLayout resLayout;
	
	ResourceClickListener(TopMenuBoutiqueResLayout resLayout) {
		super();
		this.resLayout = resLayout;
	}
	
	@Override
	public void onClick(View v) {
		String url = this.resLayout.resItem.linkUrl;
		// The advert-data check also gates "sinaweibo" links, although only the advert branch
		// reads that data.
		if (TextUtils.isEmpty(url) || this.resLayout.resItem.advertData == null || !(this.resLayout.resItem.advertData instanceof AdvertSDKManager.AdvertInfo)) return;
		
		if(url.startsWith("sinaweibo")) {
			if(com.nd.hilauncherdev.kitset.util.IntentUtils.isAppInstalled(this.resLayout.getContext(), "com.sina.weibo") || 
					com.nd.hilauncherdev.kitset.util.IntentUtils.isAppInstalled(this.resLayout.getContext(), "com.sina.weibog3")) {
				// 如果装了新浪微博就去激活新浪微博
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				com.nd.hilauncherdev.kitset.util.ActivityHelper.startActivitySafely(this.resLayout.getContext(), intent);
				
				StatisticsReporter.submitEventLabel(this.resLayout.getContext(), 61010101, "xhdq");
			} else {
				// 弹新浪微博体验书
				Intent intent = new Intent(this.resLayout.getContext(), WeiBoAgreementActivity.class);
				// NEW_TASK is set because the layout's context may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.resLayout.getContext().startActivity(intent);
				
				StatisticsReporter.submitEventLabel(this.resLayout.getContext(), 61010101, "xhtj");
			}
		} else {
			AdvertSDKManager.AdvertInfo advertInfo = (AdvertSDKManager.AdvertInfo)this.resLayout.resItem.advertData;
			AdvertSdkLauncher.openAdvert(this.resLayout.getContext(), advertInfo, url, null);
			
			CvAnalysis.submitClickEvent(this.resLayout.getContext(), 46020001, 46020101, this.resLayout.resItem.resId, 1);
			StatisticsReporter.submitEventLabel(this.resLayout.getContext(), 59071219, "gg");
		}
	}
}
