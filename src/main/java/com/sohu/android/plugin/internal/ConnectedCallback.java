/*
 * Receives the plugin binder from the remote bind call and passes it to the client's connection
 * under the plugin's component name, or unbinds the client when the binder is null.
 */
package com.sohu.android.plugin.internal;

import android.content.ComponentName;
import android.os.IBinder;

final class ConnectedCallback extends BinderCallbackStub
{
  final ProxyServiceConnection connection;

  ConnectedCallback(ProxyServiceConnection connection)
  {
    this.connection = connection;
  }

  public void onConnected(ComponentName name, IBinder binder)
  {
    if (binder != null)
      this.connection.connection.onServiceConnected(this.connection.bindIntent.getComponent(), binder);
    else
      this.connection.outer.unbindPluginService(this.connection.connection);
  }
}
