/*
 * Handles the confirm button of the clear-all dialog: it closes the dialog, then moves the task
 * deletion off the UI thread through ClearAllRunnable.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

class ClearAllConfirmListener
  implements DialogInterface.OnClickListener
{
  final AllDownloadManagerActivity activity;

  ClearAllConfirmListener(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    ThreadUtil.runInBackground(new ClearAllRunnable(this));
  }
}
