// Stand-in for Android <= 4.4's package-install callback, absent from Android 15 (which never calls it).
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
