/*
 * Reads the target_activity extra, maps it to a plugin class name to launch and turns its boolean
 * extra into the flag that class reads. It then starts the transfer from the plugin package.
 */
package com.nd.hilauncherdev.myphone.mycleaner;

import com.baidu.dynamicloader.transfer.activity.BaseTransferActivity;
import com.nd.hilauncherdev.kitset.util.StringUtils;

public class MyCleanerActivity extends BaseTransferActivity
{
  @Override
  public void setupContent()
  {
    String str = getIntent().getStringExtra("target_activity");
    // A null or empty target, or any name other than the two below, skips the mapping and adds no
    // main class extra.
    if (!StringUtils.isEmpty(str))
    {
      if (str.equals("MyCleanerApkActivity"))
      {
        getIntent().putExtra("pluginLoaderActivity.MainClassName", "com.nd.hilauncherdev.myphone.mycleaner.MyCleanerApkActivity");
        // The flag is added only when the extra is true; a missing extra counts as false.
        if (getIntent().getBooleanExtra("MyCleanerApkActivity_Download", false))
          getIntent().putExtra("clean_for_download_theme", true);
      }
      else if (str.equals("MyCleanerNotifyActivity"))
      {
        getIntent().putExtra("pluginLoaderActivity.MainClassName", "com.nd.hilauncherdev.myphone.mycleaner.MyCleanerNotifyActivity");
        if (getIntent().getBooleanExtra("MyCleanerNotifyActivity_HideApp", false))
          getIntent().putExtra("hide_app", true);
      }
    }
    // Runs for every target, whether it matched or not.
    startTransferWithFiles("com.baidu.launcher.plugin", "com.baidu.launcher.plugin.jar", new String[] { "com.baidu91.launcher.assist" });
  }

  @Override
  protected void onTransferComplete()
  {
  }
}
