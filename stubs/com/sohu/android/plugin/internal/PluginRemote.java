// Stand-in for the Sohu plug-in framework's proxy binder interface (closed SDK, an AIDL interface): binds and unbinds one plug-in service.
package com.sohu.android.plugin.internal;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public interface PluginRemote extends IInterface {
    void bind(Intent intent, BinderCallback callback) throws RemoteException;

    void unbind(Intent intent) throws RemoteException;
}
