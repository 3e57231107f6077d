package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.analytics.sdk.event.AdEventReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.sdk.AdvertSdk;

class AdImageTask implements Runnable
{
  private final Bitmap bitmap;
  final AdLoader owner;
  private final AdvertSDKManager.AdvertInfo advert;
  private final String targetUrl;

  AdImageTask(AdLoader paramAdLoader, Bitmap paramBitmap, AdvertSDKManager.AdvertInfo paramAdvertInfo, String paramString)
  {
    this.owner = paramAdLoader;
    this.bitmap = paramBitmap;
    this.advert = paramAdvertInfo;
    this.targetUrl = paramString;
  }

  @Override
  public void run()
  {
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.owner.activity.adView.getLayoutParams();
    localLayoutParams.width = (DisplayUtils.getScreenWidth(this.owner.activity) - 2 * DisplayUtils.dipToPx(this.owner.activity.getApplication(), 10.0F));
    localLayoutParams.height = ((int)(localLayoutParams.width * 1.0F * this.bitmap.getHeight() / this.bitmap.getWidth()));
    this.owner.activity.adView.setImageBitmap(this.bitmap);
    AdvertSdk.onAdShown(this.owner.activity, this.owner.activity.handler, this.advert);
    AdEventReporter.reportShow(this.owner.activity, 46100001, 0, this.advert.id, 1, this.advert.sourceId);
    this.owner.activity.adView.setOnClickListener(new AdClickListener(this, this.advert, this.targetUrl));
  }
}
