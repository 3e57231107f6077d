package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;

class BackgroundLoader
  implements Runnable
{
  final ChargingActivity activity;

  BackgroundLoader(ChargingActivity paramChargingActivity)
  {
    this.activity = paramChargingActivity;
  }

  @Override
  public void run()
  {
    Bitmap localBitmap;
    try
    {
      localBitmap = LauncherAnimationHelp.getBlurBG(ThemeDataManager.getLauncher());
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      localBitmap = null;
    }
    if (localBitmap != null)
    {
      BitmapDrawable localBitmapDrawable = new BitmapDrawable(this.activity.getResources(), localBitmap);
      this.activity.handler.post(new SetBackgroundTask(this, localBitmapDrawable));
    }
  }
}
