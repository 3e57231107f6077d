/*
 * Handles the APK tab's footer clear button by opening the activity's confirmation dialog for
 * clearing all tasks.
 */
package com.nd.hilauncherdev.menu.personal;

import android.view.View;

class ShowClearAllClickListener
  implements View.OnClickListener
{
  final AllDownloadManagerActivity activity;

  ShowClearAllClickListener(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showClearAllDialog();
  }
}
