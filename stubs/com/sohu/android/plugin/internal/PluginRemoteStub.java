// Stand-in for the Sohu plug-in framework's proxy binder (closed SDK): works within the process only.
package com.sohu.android.plugin.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class PluginRemoteStub extends Binder implements PluginRemote {
    static final String DESCRIPTOR = "com.sohu.android.plugin.internal.PluginRemote";

    public PluginRemoteStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static PluginRemote asInterface(IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof PluginRemote ? (PluginRemote) local : null;
    }

    public IBinder asBinder() {
        return this;
    }
}
