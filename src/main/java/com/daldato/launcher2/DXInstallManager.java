/*
 * Installs a package from a URI through the IPackageManager binder, which ServiceManagerHelper
 * looks up under the service name "package". The outcome goes to a caller's Handler. getInstance
 * keeps one instance bound to the first Context passed. installPackage starts the install and
 * returns at once, and the inner observer posts the result when the system calls back.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.daldato.launcher2.packages.PackageManagerWrapper;
import com.daldato.launcher2.service.ServiceManagerHelper;

public class DXInstallManager {
    private Context mContext;
    private static DXInstallManager instance;
    private IPackageManager mService = null;

    private DXInstallManager(Context context) {
        mContext = context;
    }

    public static DXInstallManager getInstance(Context context) {
        if (instance == null) {
            instance = new DXInstallManager(context);
        }
        return instance;
    }

    public boolean installPackage(Uri packageURI, String installerPackageName,
            Handler handler, int id) {
        int installFlags = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // With GET_UNINSTALLED_PACKAGES, packages that were removed but kept their data count
            // as existing. A NameNotFoundException leaves the flags at zero.
            PackageInfo pi = packageManager.getPackageInfo(installerPackageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (pi != null) {
                // replace the existing package
                installFlags |= 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        PackageInstallObserver installObserver = new PackageInstallObserver(handler, id);
        // The binder is looked up on the first install and reused afterwards.
        if (mService == null) {
            mService = (IPackageManager) ServiceManagerHelper.getServiceInterface("package",
                    "android.content.pm.IPackageManager$Stub");
        }
        try {
            PackageManagerWrapper.installPackage(mService, packageURI, installObserver, installFlags,
                    installerPackageName);
        } catch (RemoteException e) {
        }
        // Returns true whether or not the call succeeded. The real result arrives only through the
        // Handler.
        return true;
    }

    class PackageInstallObserver extends IPackageInstallObserver.Stub {
        private Handler mHandler;
        private int id;

        public PackageInstallObserver(Handler handler, int id) {
            mHandler = handler;
            this.id = id;
        }

        public void packageInstalled(String packageName, int returnCode) {
            // The message has what 1, arg1 the caller's id so separate installs can be told apart,
            // arg2 the system return code, and obj the package name.
            Message msg = mHandler.obtainMessage(1);
            msg.arg1 = id;
            msg.arg2 = returnCode;
            msg.obj = packageName;
            this.mHandler.sendMessage(msg);
        }
    }
}
