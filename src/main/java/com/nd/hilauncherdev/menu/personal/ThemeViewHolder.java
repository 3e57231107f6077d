/*
 * Holds the views of one theme row, looked up once when the row is inflated. DownloadListAdapter
 * can then rebind recycled rows without calling findViewById again.
 */
package com.nd.hilauncherdev.menu.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.R;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;

class ThemeViewHolder
{
  /**
   * Set on every bind to the entry the row currently shows.
   */
  public ThemeDownloadInfo themeInfo;
  final DownloadListAdapter adapter;
  public ImageView icon;
  public TextView titleView;
  public TextView sizeView;
  public Button renameButton;
  public Button deleteButton;
  public ProgressBar progressBar;
  public TextView statusView;

  /**
   * Each id is looked up in the inflated row layout; a view missing from that layout leaves its
   * field null.
   */
  public ThemeViewHolder(DownloadListAdapter adapter, View view)
  {
    this.adapter = adapter;
    this.icon = ((ImageView)view.findViewById(R.id.download_manager_theme_icon));
    this.titleView = ((TextView)view.findViewById(R.id.download_manager_theme_title));
    this.sizeView = ((TextView)view.findViewById(R.id.download_manager_theme_size));
    this.renameButton = ((Button)view.findViewById(R.id.download_manager_theme_rename));
    this.deleteButton = ((Button)view.findViewById(R.id.download_manager_theme_delete));
    this.progressBar = ((ProgressBar)view.findViewById(R.id.download_manager_theme_progress));
    this.statusView = ((TextView)view.findViewById(R.id.download_manager_theme_status));
  }
}
