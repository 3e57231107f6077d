package com.nd.hilauncherdev.myphone.battery.charging;

class ActivityFinisher
  implements Runnable
{
  final ViewPager pager;

  ActivityFinisher(ViewPager paramViewPager)
  {
    this.pager = paramViewPager;
  }

  @Override
  public void run()
  {
    this.pager.activity.finish();
  }
}
