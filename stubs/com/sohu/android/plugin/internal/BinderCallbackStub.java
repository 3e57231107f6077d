// Stand-in for the Sohu plug-in framework's bind callback binder (closed SDK): works within the process only.
package com.sohu.android.plugin.internal;

import android.os.Binder;
import android.os.IBinder;

public abstract class BinderCallbackStub extends Binder implements BinderCallback {
    public IBinder asBinder() {
        return this;
    }
}
