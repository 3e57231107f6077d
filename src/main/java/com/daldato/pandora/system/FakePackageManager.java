package com.daldato.pandora.system;

import android.os.IBinder;

/**
 * The package manager binder as a loaded apk's context sees it: a wrapper in front of the real
 * package manager's binder, through which every call passes.
 */
public class FakePackageManager extends IBinderWrapper {

    public FakePackageManager(IBinder realBinder) {
        super(realBinder);
    }
}
