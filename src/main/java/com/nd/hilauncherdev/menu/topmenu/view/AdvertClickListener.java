/*
 * Handles a click on the advert slot of a TopMenuBoutiqueResLayout. If the layout's content view
 * has a link and an advert object of type AdvertInfo, it opens that advert through AdvertSdk. It
 * then reports the click to two statistics services.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.sdk.AdvertSdk;

/** 广告点击事件 */
class AdvertClickListener implements OnClickListener {
	
	final TopMenuBoutiqueResLayout layout;

	AdvertClickListener(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		String url = layout.contentView.linkUrl;
		if (!TextUtils.isEmpty(url)) {
			// A click with an empty link, or whose advert object is not an AdvertInfo, does
			// nothing and reports nothing.
			if (layout.contentView.advertInfo != null && layout.contentView.advertInfo instanceof AdvertInfo) {
				AdvertInfo info = (AdvertInfo) layout.contentView.advertInfo;
				AdvertSdk.openAdvert(layout.getContext(), info, url, null);
				CvAnalysis.submitClickEvent(layout.getContext(), 46020001, 46020101, layout.contentView.itemId, 1);
				StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "gg");
			}
		}
	}
}
