/*
 * Runs on the main handler to end a plugin service's started state, and destroys the service once
 * no bindings remain.
 */
package com.sohu.android.plugin.internal;

import android.content.ComponentName;

final class DestroyTask
  implements Runnable
{
  final ComponentName component;
  final PluginServiceManager outer;

  DestroyTask(PluginServiceManager outer, ComponentName component)
  {
    this.outer = outer;
    this.component = component;
  }

  public void run()
  {
    ServiceRecord record = (ServiceRecord)outer.components.get(component);
    if (record != null) {
      record.started = false;
      // A record that is still bound stays alive. Otherwise it is removed from the map before
      // onDestroy, so lookups no longer find it.
      if (record.bindCount <= 0) {
        outer.components.remove(component);
        record.service.onDestroy();
      }
    }
  }
}
