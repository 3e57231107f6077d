/*
 * Stops the proxy service, but only when no plugin service records remain and a proxy has been
 * set.
 */
package com.sohu.android.plugin.internal;

import com.sohu.android.plugin.app.ProxyService;

final class StopSelfTask
  implements Runnable
{
  final PluginServiceManager outer;

  StopSelfTask(PluginServiceManager outer)
  {
    this.outer = outer;
  }

  public void run()
  {
    if (outer.components.isEmpty()) {
      ProxyService service = outer.getProxy();
      if (service != null)
        service.stopSelf();
    }
  }
}
