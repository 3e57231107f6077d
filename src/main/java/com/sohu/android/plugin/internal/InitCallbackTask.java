/*
 * Runnable that delivers a loader's init outcome to one listener, using the loader, listener and
 * success flag captured at construction.
 */
package com.sohu.android.plugin.internal;

final class InitCallbackTask
  implements Runnable
{
  final SHPluginLoader.LoaderListener listener;
  final SHPluginLoader loader;
  final boolean success;

  InitCallbackTask(SHPluginLoader loader, SHPluginLoader.LoaderListener listener, boolean success)
  {
    this.loader = loader;
    this.listener = listener;
    this.success = success;
  }

  public void run()
  {
    this.listener.onPluginInited(this.loader, this.success);
  }
}
