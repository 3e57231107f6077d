/*
 * Builds a blurred background from the launcher and posts it to the activity's handler, where
 * SetBackgroundTask applies it to the content view.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;

class BackgroundLoader
  implements Runnable
{
  final ChargingActivity activity;

  BackgroundLoader(ChargingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Bitmap bitmap;
    try
    {
      bitmap = LauncherAnimationHelp.getBlurBG(ThemeDataManager.getLauncher());
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      bitmap = null;
    }
    // A null bitmap posts nothing.
    if (bitmap != null)
    {
      BitmapDrawable drawable = new BitmapDrawable(this.activity.getResources(), bitmap);
      this.activity.handler.post(new SetBackgroundTask(this, drawable));
    }
  }
}
