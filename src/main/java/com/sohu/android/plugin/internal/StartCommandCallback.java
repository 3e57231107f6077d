/*
 * Runs a dispatched start command on the plugin service and stores its return value for
 * onStartCommand.
 */
package com.sohu.android.plugin.internal;

import android.content.Intent;

final class StartCommandCallback
  implements ServiceIntentCallback
{
  final int flags;
  final PluginServiceManager outer;
  final ResultHolder result;
  final int startId;

  StartCommandCallback(PluginServiceManager outer, ResultHolder result, int flags, int startId)
  {
    this.outer = outer;
    this.result = result;
    this.flags = flags;
    this.startId = startId;
  }

  public void handle(Intent intent, ServiceRecord record)
  {
    // Marking the record started keeps it alive after its last client unbinds, until a destroy
    // task clears the flag.
    record.started = true;
    result.value = Integer.valueOf(record.service.onStartCommand(intent, flags, startId));
  }
}
