package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.agreement.weibo.WeiBoAgreementActivity;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

/** A tap on an advert card's picture opens the advert's link (a Weibo link: see onClick). */
class WallpaperImageClickListener implements View.OnClickListener {

	final TopMenuBoutiqueResLayout layout;

	WallpaperImageClickListener(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		String link = layout.resource.adLink;
		if (TextUtils.isEmpty(link)) {
			return;
		}
		Context context = layout.getContext();
		if (link.startsWith("sinaweibo")) {
			// Weibo opens its link when installed; else its agreement screen shows.
			boolean weibo = IntentUtils.isAppInstalled(context, "com.sina.weibo")
					|| IntentUtils.isAppInstalled(context, "com.sina.weibog3");
			Intent intent = weibo ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
					: new Intent(context, WeiBoAgreementActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityHelper.startActivitySafely(context, intent);
			StatisticsReporter.submitEventLabel(context, 61010101, weibo ? "xhdq" : "xhtj");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityHelper.startActivitySafely(layout.getContext(), intent);
		CvAnalysis.submitClickEvent(layout.getContext(), 46020001, 46020101, layout.resource.resId, 1);
		StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "gg");
	}
}
