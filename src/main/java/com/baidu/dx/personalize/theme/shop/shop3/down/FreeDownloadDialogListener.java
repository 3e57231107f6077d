package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.content.DialogInterface;

/**
 * Continues with handleFreeDownloadClick whichever button was pressed, because which is ignored.
 */
class FreeDownloadDialogListener
  implements DialogInterface.OnClickListener
{
  FreeDownloadDialogListener(ThemeDownloadManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.manager.handleFreeDownloadClick();
  }
  
  final ThemeDownloadManager manager;
}
