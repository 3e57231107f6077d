/*
 * Calls the plugin service's onUnbind for a dispatched intent and stores its boolean in the shared
 * holder that onUnbind returns.
 */
package com.sohu.android.plugin.internal;

import android.content.Intent;

final class UnbindCallback
  implements ServiceIntentCallback
{
  final PluginServiceManager outer;
  final ResultHolder result;

  UnbindCallback(PluginServiceManager outer, ResultHolder result)
  {
    this.outer = outer;
    this.result = result;
  }

  public void handle(Intent intent, ServiceRecord record)
  {
    result.value = Boolean.valueOf(record.service.onUnbind(intent));
  }
}
