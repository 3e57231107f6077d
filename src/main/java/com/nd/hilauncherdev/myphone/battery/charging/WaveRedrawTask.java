/*
 * Runnable that asks the wave view to invalidate again after 25 milliseconds.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

class WaveRedrawTask
  implements Runnable
{
  final WaveView view;

  WaveRedrawTask(WaveView view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    this.view.postInvalidateDelayed(25L);
  }
}
