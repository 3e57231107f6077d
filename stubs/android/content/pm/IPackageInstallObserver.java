// Stand-in for the install callback of Android up to 4.4 (absent from Android 15's framework): lets
// launcher2's installers compile; Android 15's package service never calls it.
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
