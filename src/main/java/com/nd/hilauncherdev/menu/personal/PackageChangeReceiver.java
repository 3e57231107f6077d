package com.nd.hilauncherdev.menu.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was installed or removed: downloaded APK rows show whether they are installed, so the
 * tasks are reloaded.
 */
class PackageChangeReceiver extends BroadcastReceiver
{
  final AllDownloadManagerActivity activity;

  PackageChangeReceiver(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.activity.refreshDownloads();
  }
}
