/*
 * Handles a theme row's delete button by building the confirm dialog through the activity and
 * showing it. The file and the record are removed only if the user confirms.
 */
package com.nd.hilauncherdev.menu.personal;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;

class ThemeDeleteClickListener
  implements View.OnClickListener
{
  final DownloadListAdapter adapter;
  private final ThemeDownloadInfo themeInfo;
  private final int position;

  ThemeDeleteClickListener(DownloadListAdapter adapter, ThemeDownloadInfo themeInfo, int position)
  {
    this.adapter = adapter;
    this.themeInfo = themeInfo;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // Passes the adapter's own list and the position bound with the row, and keeps the dialog in
    // the activity's dialog field.
    this.adapter.activity.dialog = this.adapter.activity.createDeleteDialog(this.themeInfo, this.adapter.items, this.position, (DownloadListAdapter)DownloadTab.TAB_THEME.adapter);
    this.adapter.activity.dialog.show();
  }
}
