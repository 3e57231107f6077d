package com.nd.hilauncherdev.menu.personal;

import android.content.DialogInterface;

/**
 * Cancel action for deleting one download task: closes the dialog and keeps the task.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener
{
  final AllDownloadManagerActivity activity;

  CancelDeleteListener(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
