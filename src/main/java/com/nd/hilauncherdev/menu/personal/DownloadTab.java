/*
 * Describes each download tab: its type number as used in SHOW_TYPE, the file types it accepts,
 * its title and whether it has a clear button. It also holds view and data fields that the
 * activity fills. Declaration order gives the tab index, which differs from the type, and
 * TAB_THEME alone has no categories and is handled apart.
 */
package com.nd.hilauncherdev.menu.personal;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.framework.view.commonview.FooterView;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.ArrayList;

enum DownloadTab
{
  /**
   * Index and type pairs: TAB_APK is index 0 with type 0, TAB_THEME index 1 with type 3,
   * TAB_WALLPAPER index 2 with type 4, TAB_RING index 3 with type 1, and TAB_LOCK index 4 with
   * type 5.
   */
  TAB_APK(0, new DownloadFileType[] { DownloadFileType.FILE_APK, DownloadFileType.FILE_DYNAMIC_APK }, R.string.personal_downloadmanager_soft_tab_title, true),
  TAB_THEME(3, null, R.string.personal_downloadmanager_theme_tab_title, false),
  TAB_WALLPAPER(4, new DownloadFileType[] { DownloadFileType.FILE_WALLPAPER }, R.string.personal_downloadmanager_wallpaper_tab_title, false),
  TAB_RING(1, new DownloadFileType[] { DownloadFileType.FILE_RING }, R.string.personal_downloadmanager_ring_tab_title, false),
  TAB_LOCK(5, new DownloadFileType[] { DownloadFileType.FILE_LOCK }, R.string.personal_downloadmanager_lock_tab_title, false);

  /**
   * These fields belong to the enum constants, so every activity instance shares them and they
   * outlive each instance.
   */
  RelativeLayout container;
  ListView listView;
  BaseAdapter adapter;
  FooterView footer;
  View progressView;
  View emptyView;
  /**
   * Filled on a background thread by distributeDownloads and read on the UI thread by
   * UpdateTabsRunnable.
   */
  ArrayList<BaseDownloadInfo> items;
  DownloadFileType[] categories = null;
  boolean hasFooter = false;
  int type;
  int titleResId;

  DownloadTab(int type, DownloadFileType[] categories, int titleResId, boolean hasFooter)
  {
    this.type = type;
    this.categories = categories;
    this.titleResId = titleResId;
    this.hasFooter = hasFooter;
  }

  /**
   * An empty state shows the empty view and disables footer button 0; in either state the progress
   * view is hidden.
   */
  void updateEmptyState(boolean empty)
  {
    if ((this.hasFooter) && (this.footer != null))
      this.footer.setButtonEnabled(0, !empty);
    if (this.emptyView != null)
      this.emptyView.setVisibility(!empty ? View.GONE : View.VISIBLE);
    if (this.progressView != null)
      this.progressView.setVisibility(View.GONE);
  }

  static DownloadTab getByIndex(int index)
  {
    DownloadTab[] tabs = AllDownloadManagerActivity.getTabs();
    int position = 0;
    for (DownloadTab tab : tabs)
    {
      if (position++ == index)
        return tab;
    }
    // An index outside 0 to 4 falls back to TAB_APK.
    return TAB_APK;
  }

  static int indexOfType(int type)
  {
    DownloadTab[] tabs = AllDownloadManagerActivity.getTabs();
    int index = 0;
    for (DownloadTab tab : tabs)
    {
      if (type == tab.type)
        return index;
      index++;
    }
    // An unknown type, such as -1, maps to index 0.
    return 0;
  }
}
