/*
 * Deletes one downloaded theme once the user confirms. It removes the theme's file, its
 * ThemeDownloadStore record and its row in the theme list, then broadcasts the deletion.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;

import java.io.File;
import java.util.ArrayList;

class DeleteThemeClickListener
  implements DialogInterface.OnClickListener
{
  final AllDownloadManagerActivity activity;
  private final ThemeDownloadInfo themeInfo;
  private final ArrayList<ThemeDownloadInfo> items;
  private final int position;
  private final DownloadListAdapter adapter;

  DeleteThemeClickListener(AllDownloadManagerActivity activity, ThemeDownloadInfo themeInfo, ArrayList<ThemeDownloadInfo> items, int position, DownloadListAdapter adapter)
  {
    this.activity = activity;
    this.themeInfo = themeInfo;
    this.items = items;
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // With no file path the file step is skipped, but the record and the row are still removed.
    if (this.themeInfo.filePath != null)
    {
      File file = new File(this.themeInfo.filePath);
      if (file.exists())
      {
        file.delete();
      }
      else
      {
        // If the stored path does not exist, a path ending in .temp is also tried without that
        // suffix, so "x.temp" leads to deleting "x".
        String path = this.themeInfo.filePath;
        // 未下载完成的文件带有 .temp 后缀
        if (path.endsWith(".temp"))
          path = this.themeInfo.filePath.substring(0, path.length() - ".temp".length());
        File finishedFile = new File(path);
        if (finishedFile.exists())
          finishedFile.delete();
      }
    }
    try
    {
      // A failure here is only logged, so the row below is removed either way.
      ThemeDownloadStore.getInstance(this.activity.context).delete(this.themeInfo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // position is the row index captured when the row was bound, and items is the adapter's own
    // list. The adapter's notifyDataSetChanged override then updates the theme tab's empty state.
    this.items.remove(this.position);
    this.adapter.notifyDataSetChanged();
    // Only themes of type 3 are also reported through sendDeleteTheme.
    if (this.themeInfo.type == 3)
      ThemeShopV3LauncherExAPI.sendDeleteTheme(this.activity.context, this.themeInfo.themeId);
    // Every deletion is broadcast with the theme id, as a string, under the key themeid.
    Intent intent = new Intent("com.daldato.dxhome.request.theme.delete.downlog");
    intent.putExtra("themeid", String.valueOf(this.themeInfo.themeId));
    // Without this flag the broadcast would not reach apps in the stopped state.
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    this.activity.context.sendBroadcast(intent);
  }
}
