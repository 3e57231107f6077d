package com.daldato.launcher.exported;

import android.os.Binder;
import android.os.IBinder;

/** The binder that the launcher's service hands to those that bind to it: one a process, to tell that it is up. */
public class BinderProvider {

    private static final Binder BINDER = new Binder();

    public static IBinder getBinder() {
        return BINDER;
    }
}
