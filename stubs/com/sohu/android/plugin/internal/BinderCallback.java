// Stand-in for the Sohu plug-in framework's bind callback interface (closed SDK, an AIDL interface).
package com.sohu.android.plugin.internal;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.IInterface;

public interface BinderCallback extends IInterface {
    void onConnected(ComponentName name, IBinder binder);
}
