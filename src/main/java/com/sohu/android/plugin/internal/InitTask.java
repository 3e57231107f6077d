/*
 * Runs a loader's init and turns any exception into a false result, which is logged and saved
 * through the crash reporter instead of propagating.
 */
package com.sohu.android.plugin.internal;

import com.sohu.android.plugin.crash.CrashReporter;

final class InitTask
  implements Runnable
{
  final SHPluginLoader.LoaderListener listener;
  final SHPluginLoader loader;

  InitTask(SHPluginLoader loader, SHPluginLoader.LoaderListener listener)
  {
    this.loader = loader;
    this.listener = listener;
  }

  public void run()
  {
    boolean success = false;
    try {
      loader.init();
      success = true;
    } catch (Exception e) {
      e.printStackTrace();
      // The saved error wraps the cause together with the deploy, internal and external
      // directories.
      CrashReporter.saveError(new RuntimeException("this exception will not restart tha app. Using dir:" + loader.pluginInfo.deployDir + ", internal dir:" + SHPluginMananger.mananger.getSTeamerDir() + ", external dir:" + SHPluginMananger.mananger.getExternalSTeamerDir(), e));
    }
    // Reached on both paths, so a result is always handed on.
    SHPluginLoader.access$300(loader, listener, success);
  }
}
