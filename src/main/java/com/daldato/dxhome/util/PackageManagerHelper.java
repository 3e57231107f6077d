package com.daldato.dxhome.util;

import android.content.Context;
import android.content.pm.IPackageManager;

import com.daldato.launcher2.service.ServiceManagerHelper;

/** Reaches the system's package service, which installs packages without asking the user. */
public class PackageManagerHelper {
    /** Null when the service can't be reached. */
    public static IPackageManager getPackageManagerService(Context context) {
        return (IPackageManager) ServiceManagerHelper.getServiceInterface("package",
                "android.content.pm.IPackageManager$Stub");
    }
}
