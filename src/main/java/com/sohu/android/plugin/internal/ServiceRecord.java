/*
 * Per plugin service state shared by the bind, start and destroy paths.
 */
package com.sohu.android.plugin.internal;

import android.os.IBinder;

import com.sohu.android.plugin.app.PluginService;

class ServiceRecord
{
  /**
   * Number of active binds; unbind clamps it at zero.
   */
  int bindCount;
  IBinder binder;
  final PluginServiceManager owner;
  PluginService service;
  boolean started;

  ServiceRecord(PluginServiceManager manager)
  {
    owner = manager;
  }
}
