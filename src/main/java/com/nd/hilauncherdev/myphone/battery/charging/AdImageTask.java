/*
 * Shows a loaded advert bitmap in the activity's ad image view and sizes the view to keep the
 * bitmap's aspect ratio. It then reports an impression and attaches a click listener that carries
 * the same advert and target URL.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.statistics.sdk.advert.AdvertStatistics;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.sdk.AdvertManager;

class AdImageTask implements Runnable
{
  private final Bitmap bitmap;
  final AdLoader owner;
  private final AdvertSDKManager.AdvertInfo advert;
  private final String targetUrl;

  AdImageTask(AdLoader owner, Bitmap bitmap, AdvertSDKManager.AdvertInfo advert, String targetUrl)
  {
    this.owner = owner;
    this.bitmap = bitmap;
    this.advert = advert;
    this.targetUrl = targetUrl;
  }

  @Override
  public void run()
  {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.owner.activity.adImage.getLayoutParams();
    // Width is the screen width minus a 10 dip margin on each side.
    params.width = (DisplayUtils.getScreenWidth(this.owner.activity) - 2 * DisplayUtils.dipToPx(this.owner.activity.getApplication(), 10.0F));
    // Height follows the bitmap's aspect ratio. For example, a 1000x500 bitmap at width 700 gives
    // a height of 350. Multiplying by 1.0F keeps the division in float before the cast truncates
    // it.
    params.height = ((int)(params.width * 1.0F * this.bitmap.getHeight() / this.bitmap.getWidth()));
    this.owner.activity.adImage.setImageBitmap(this.bitmap);
    AdvertManager.submitShow(this.owner.activity, this.owner.activity.handler, this.advert);
    AdvertStatistics.logShow(this.owner.activity, 46100001, 0, this.advert.id, 1, this.advert.sourceId);
    this.owner.activity.adImage.setOnClickListener(new AdClickListener(this, this.advert, this.targetUrl));
  }
}
