package com.nd.hilauncherdev.myphone.battery.charging;

import android.view.View;

import com.analytics.sdk.event.AdEventReporter;
import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.sdk.AdvertSdk;

class AdClickListener
  implements View.OnClickListener
{
  private final AdvertSDKManager.AdvertInfo advert;
  final AdImageTask parent;
  private final String targetUrl;

  AdClickListener(AdImageTask paramAdImageTask, AdvertSDKManager.AdvertInfo paramAdvertInfo, String paramString)
  {
    this.parent = paramAdImageTask;
    this.advert = paramAdvertInfo;
    this.targetUrl = paramString;
  }

  @Override
  public void onClick(View paramView)
  {
    AdvertSdk.openAdvert(this.parent.owner.activity, this.advert, this.targetUrl, null);
    AdvertSdk.onAdClicked(this.parent.owner.activity, this.parent.owner.activity.handler, this.advert);
    AdEventReporter.reportClick(this.parent.owner.activity, 46100001, 0, this.advert.id, 1, this.advert.sourceId);
  }
}
