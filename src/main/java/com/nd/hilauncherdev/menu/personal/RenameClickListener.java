/*
 * Opens the rename dialog for a theme row and passes it the entry's id, author, title and file
 * path. A non-null string returned by the dialog replaces the entry's themeId, and null leaves it
 * unchanged.
 */
package com.nd.hilauncherdev.menu.personal;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeRenameDialog;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;

class RenameClickListener
  implements View.OnClickListener
{
  final DownloadListAdapter adapter;
  private final ThemeDownloadInfo themeInfo;

  RenameClickListener(DownloadListAdapter adapter, ThemeDownloadInfo themeInfo)
  {
    this.adapter = adapter;
    this.themeInfo = themeInfo;
  }

  @Override
  public void onClick(View view)
  {
    String str = ThemeRenameDialog.show(this.adapter.context, this.themeInfo.themeId, this.themeInfo.author, this.themeInfo.title, this.themeInfo.filePath);
    // Only the in-memory entry changes here; the list is not redrawn.
    if (str != null)
      this.themeInfo.themeId = str;
  }
}
