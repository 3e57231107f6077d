/*
 * Closes a dialog and does nothing else; it serves as the cancel button of the clear-all dialog.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final AllDownloadManagerActivity activity;

  DismissClickListener(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
