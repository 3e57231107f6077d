/*
 * Forwards a rebind intent, once dispatched to a plugin, to that plugin service's onRebind.
 */
package com.sohu.android.plugin.internal;

import android.content.Intent;

final class RebindCallback
  implements ServiceIntentCallback
{
  final PluginServiceManager outer;

  RebindCallback(PluginServiceManager outer)
  {
    this.outer = outer;
  }

  public void handle(Intent intent, ServiceRecord record)
  {
    record.service.onRebind(intent);
  }
}
