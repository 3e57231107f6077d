/*
 * Runnable that BackgroundLoader posts to the activity's handler; when run, it sets the prepared
 * blurred drawable as the background of the activity's content view.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.drawable.BitmapDrawable;

class SetBackgroundTask
  implements Runnable
{
  private final BitmapDrawable drawable;
  final BackgroundLoader parent;

  SetBackgroundTask(BackgroundLoader parent, BitmapDrawable drawable)
  {
    this.parent = parent;
    this.drawable = drawable;
  }

  @Override
  public void run()
  {
    this.parent.activity.contentView.setBackgroundDrawable(this.drawable);
  }
}
