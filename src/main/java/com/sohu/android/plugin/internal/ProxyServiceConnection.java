/*
 * Wraps a client's ServiceConnection for a bind to the proxy service. When the proxy connects, it
 * asks the remote stub to bind the plugin service named by bindIntent, and it reports results
 * under the plugin's component name.
 */
package com.sohu.android.plugin.internal;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class ProxyServiceConnection
  implements ServiceConnection
{
  Intent bindIntent;
  ServiceConnection connection;
  private PluginRemote remote;
  final PluginServiceManager outer;

  public ProxyServiceConnection(PluginServiceManager outer, ServiceConnection connection, Intent bindIntent)
  {
    this.outer = outer;
    this.connection = connection;
    this.bindIntent = bindIntent;
  }

  public void onServiceDisconnected(ComponentName name)
  {
    connection.onServiceDisconnected(bindIntent.getComponent());
  }

  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    try {
      // The proxy connection itself is not reported; the client hears back through
      // ConnectedCallback.
      remote = PluginRemoteStub.asInterface(binder);
      remote.bind(bindIntent, new ConnectedCallback(this));
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public void releaseRemote() {
    // Valid only after onServiceConnected has set remote.
    if (remote == null) {
      throw new IllegalArgumentException("Service not registered: " + connection);
    }
    try {
      remote.unbind(bindIntent);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

}
