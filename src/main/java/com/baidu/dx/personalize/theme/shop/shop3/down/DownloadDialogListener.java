/*
 * Confirm-dialog callback that ignores which button was pressed and resumes the manager's standard
 * download decision, including the paid-theme check.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.content.DialogInterface;

class DownloadDialogListener
  implements DialogInterface.OnClickListener
{
  DownloadDialogListener(ThemeDownloadManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.manager.handleDownloadClick();
  }
  
  final ThemeDownloadManager manager;
}
