package com.sohu.android.plugin.internal;

import android.content.Intent;

/**
 * The binder returned from the proxy's onBind. Clients use it to bind and unbind single plugin
 * services.
 */
class BinderStub extends PluginRemoteStub
{
  final PluginServiceManager outer;

  BinderStub(PluginServiceManager manager)
  {
    outer = manager;
  }

  /**
   * A plugin that is not yet initialised gets initialised or upgraded first. Binding then resumes
   * in InitFromServerCallback.
   */
  public void bind(Intent intent, BinderCallback callback)
  {
    SHPluginLoader loader = SHPluginMananger.sharedInstance(outer.context).loadPlugin(intent.getComponent().getPackageName());
    if (loader.isInited()) {
      bindAndNotify(intent, callback);
    } else {
      SHPluginMananger.sharedInstance(outer.context).initOrUpgradePluginFromServer(loader.getPluginInfo().pluginName, new InitFromServerCallback(this, intent, callback));
      return;
    }
  }

  /**
   * onBind runs once per record, and its binder is cached. onRebind runs when a record that
   * already has a binder gets its first client again. On an exception the callback is told with a
   * null binder.
   */
  final void bindAndNotify(Intent intent, BinderCallback callback)
  {
    try {
      ServiceRecord record = outer.getOrCreateRecord(intent);
      if (record.binder == null) {
        record.binder = record.service.onBind(intent);
      }
      else if (record.bindCount == 0)
        record.service.onRebind(intent);
      record.bindCount += 1;

      callback.onConnected(intent.getComponent(), record.binder);
    }
    catch (Exception e) {
      try {
        callback.onConnected(intent.getComponent(), null);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * bindCount never stays below zero. At zero the plugin gets onUnbind, and a service that is not
   * also started is released.
   */
  public void unbind(Intent intent)
  {
    ServiceRecord record = outer.getOrCreateRecord(intent);
    if (record != null) {
        record.bindCount--;
        if (record.bindCount <= 0) {
            record.bindCount = 0;
            record.service.onUnbind(intent);
            if (!record.started) {
                outer.releaseComponent(intent.getComponent());
            }
        }
    }
  }
}
