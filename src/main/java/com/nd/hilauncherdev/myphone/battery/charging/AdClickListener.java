/*
 * Click handler for an advert image: each tap opens the advert's target URL in a new browser task,
 * then reports the click to the advert manager and to the statistics log.
 */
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

  AdClickListener(AdImageTask parent, AdvertSDKManager.AdvertInfo advert, String targetUrl)
  {
    this.parent = parent;
    this.advert = advert;
    this.targetUrl = targetUrl;
  }

  @Override
  public void onClick(View view)
  {
    // All three calls go through the activity of the loader that owns the parent image task, so
    // that task's owner must still hold the activity.
    AdvertManager.openBrowserInNewTask(this.parent.owner.activity, this.advert, this.targetUrl, null);
    AdvertManager.submitClick(this.parent.owner.activity, this.parent.owner.activity.handler, this.advert);
    AdvertStatistics.logClick(this.parent.owner.activity, 46100001, 0, this.advert.id, 1, this.advert.sourceId);
  }
}
