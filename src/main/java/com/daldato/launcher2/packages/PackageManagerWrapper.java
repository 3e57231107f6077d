package com.daldato.launcher2.packages;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.service.ServiceManagerHelper;

import root.service.RootProvider;
import root.service.ServiceManagerInterface;

/**
 * Wrapper for PackageManagerService control.
 */
public class PackageManagerWrapper {

    private static PackageManagerWrapper sInstance;

    private Context mContext;

    private IPackageManager packageManager = null;

    private PackageManagerWrapper(Context context) {
        mContext = context;
    }

    /**
     * Lazy singleton with no synchronization. The context from the first call is kept for all
     * later ones.
     */
    public static PackageManagerWrapper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PackageManagerWrapper(context);
        }
        return sInstance;
    }

    /**
     * Installs through the package service from RootProvider's service manager. Returns false when
     * that manager or the service is missing, or when the call throws a RemoteException.
     */
    public boolean installPackageWithService(Context context, Uri packageURI, String packageName,
            Handler handler, int installFlags) {
        ServiceManagerInterface onceXSM = RootProvider.getServiceManager();
        if (ServerEnvironment.debugEnabled) {
            Log.i("XXL", "useBP sm = " + onceXSM);
        }
        if (onceXSM != null) {
            PackageInstallObserver observer = new PackageInstallObserver(this, handler, installFlags);
            try {
                IBinder pmBinder = onceXSM.checkService("package");
                if (pmBinder != null) {
                    IPackageManager pmService = IPackageManager.Stub.asInterface(pmBinder);
                    // Install flags are always 0 here; installFlags reach the handler only as arg1
                    // of the message.
                    installPackage(pmService, packageURI, observer, 0, packageName);
                    // Return code 1 is reported as soon as installPackage returns. The service's
                    // own callback to the observer then sends another message.
                    if (handler != null) {
                        observer.packageInstalled(packageName, 1);
                    }
                    return true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                if (handler != null) {
                    observer.packageInstalled(packageName, 0);
                }
            }
        }
        return false;
    }
    
    /**
     * Installs through the package service from ServiceManagerHelper. Always returns true, even
     * after a RemoteException.
     */
    public boolean installPackage2(Uri packageURI, String packageName, Handler handler, int installFlags) {
        /* make a PackageManager Object */
        PackageManager pm_obj = mContext.getPackageManager();

        /* check if apk is already installed, then update the flags */
        int flags = 0;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data, so those are installed as replacements too.
            if (pm_obj.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
                flags |= PackageManager.INSTALL_REPLACE_EXISTING;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        PackageInstallObserver observer = new PackageInstallObserver(this, handler, installFlags);
        // The service interface is looked up once and cached for later installs and deletes.
        if (packageManager == null) {
            packageManager = (IPackageManager) ServiceManagerHelper.getServiceInterface("package", "android.content.pm.IPackageManager$Stub");
        }
        try {
            installPackage(packageManager, packageURI, observer, flags, packageName);
            if (handler != null) {
                observer.packageInstalled(packageName, 1);
            }
        } catch (RemoteException e) {
            if (handler != null) {
                observer.packageInstalled(packageName, 0);
            }
        }
        return true;
    }

    /**
     * Tries the cached package service first and falls back to the RootProvider service manager on
     * any exception. True means a delete call was issued; the observer reports whether it
     * succeeded.
     */
    public boolean deletePackage2(Context context, String packageName, Handler handler) {
        PackageDeleteObserver observer = new PackageDeleteObserver(this, handler);

        boolean deleted = false;
        try {
            if (packageManager == null) {
                packageManager = (IPackageManager) ServiceManagerHelper.getServiceInterface("package", "android.content.pm.IPackageManager$Stub");
            }
            packageManager.deletePackageAsUser(packageName, PackageManager.VERSION_CODE_HIGHEST, observer, 0, 0);
            deleted = true;
        } catch (Exception e) {
            ServiceManagerInterface onceXSM = RootProvider.getServiceManager();
            if (ServerEnvironment.debugEnabled) {
                Log.i("XXL", "useBP sm = " + onceXSM);
            }
            if (onceXSM != null) {
                try {
                    IBinder pmBinder = onceXSM.checkService("package");
                    if (pmBinder != null) {
                        IPackageManager pmService = IPackageManager.Stub.asInterface(pmBinder);
                        pmService.deletePackageAsUser(packageName, PackageManager.VERSION_CODE_HIGHEST, observer, 0, 0);
                        return true;
                    }
                } catch (Exception e2) {

                }
            }
        }
        return deleted;
    }

    /**
     * The package service's installPackage(Uri, IPackageInstallObserver, int, String), which only
     * Android up to 4.4 has: later ones fail here with a RemoteException.
     */
    public static void installPackage(IPackageManager pm, Uri packageURI,
            IPackageInstallObserver observer, int flags, String packageName) throws RemoteException {
        try {
            pm.getClass().getMethod("installPackage", Uri.class, IPackageInstallObserver.class,
                    int.class, String.class).invoke(pm, packageURI, observer, flags, packageName);
        } catch (ReflectiveOperationException e) {
            throw new RemoteException(e.toString());
        }
    }
}
