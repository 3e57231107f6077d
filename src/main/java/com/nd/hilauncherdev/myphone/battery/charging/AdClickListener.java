package com.nd.hilauncherdev.myphone.battery.charging;

import android.view.View;

import com.statistics.sdk.advert.AdvertStatistics;
import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.sdk.AdvertManager;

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
    AdvertManager.openBrowserInNewTask(this.parent.owner.activity, this.advert, this.targetUrl, null);
    AdvertManager.submitClick(this.parent.owner.activity, this.parent.owner.activity.handler, this.advert);
    AdvertStatistics.logClick(this.parent.owner.activity, 46100001, 0, this.advert.id, 1, this.advert.sourceId);
  }
}
