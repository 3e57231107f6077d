/*
 * Closes the activity when the tab container's back control is clicked.
 */
package com.nd.hilauncherdev.menu.personal;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
  final AllDownloadManagerActivity activity;

  FinishClickListener(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
