package com.nd.hilauncherdev.menu.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A dynamic plug-in was enabled: its download row changes state, so the tasks are reloaded.
 */
class PluginEnableReceiver extends BroadcastReceiver
{
  final AllDownloadManagerActivity activity;

  PluginEnableReceiver(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.activity.refreshDownloads();
  }
}
