/*
 * Runnable that finishes the activity held by the given pager when run.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

class ActivityFinisher
  implements Runnable
{
  final ViewPager pager;

  ActivityFinisher(ViewPager pager)
  {
    this.pager = pager;
  }

  @Override
  public void run()
  {
    this.pager.activity.finish();
  }
}
