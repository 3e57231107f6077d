/*
 * Once a plugin is loaded, settles which service intent to use, finds or creates its record and
 * passes both to the waiting callback.
 */
package com.sohu.android.plugin.internal;

import android.content.Intent;

final class PluginLoadCallback
  implements SHPluginMananger.InitPluginFeatureResult
{
  final ServiceIntentCallback callback;
  final Intent originalIntent;
  final Intent pluginIntent;
  final PluginServiceManager outer;

  PluginLoadCallback(PluginServiceManager outer, Intent pluginIntent, Intent originalIntent, ServiceIntentCallback callback)
  {
    this.outer = outer;
    this.pluginIntent = pluginIntent;
    this.originalIntent = originalIntent;
    this.callback = callback;
  }

  public void onPluginLoaded(SHPluginLoader loader)
  {
    Intent serviceIntent = pluginIntent;
    // Without an explicit plugin intent, a copy of the original with its component cleared is
    // handed to the loader, which is expected to set the component.
    if (serviceIntent == null) {
      // resolve the plugin service from the original intent
      serviceIntent = new Intent(originalIntent);
      serviceIntent.setComponent(null);
      loader.getPluginServiceInfo(serviceIntent);
    }
    // If no component is resolved, the callback never runs and the caller keeps its default
    // result.
    if (serviceIntent.getComponent() == null) {
      return;
    }
    // Lets extras built from plugin classes be unmarshalled with the plugin's class loader.
    serviceIntent.setExtrasClassLoader(loader.getClassLoader());
    ServiceRecord record = outer.getOrCreateRecord(serviceIntent);
    callback.handle(serviceIntent, record);
  }
}
