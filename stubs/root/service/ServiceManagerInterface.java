// Stand-in for the root helper's service manager (a root service that only a rooted device runs).
package root.service;

import android.os.IBinder;
import android.os.RemoteException;

public interface ServiceManagerInterface {

    /** The named system service's binder, or null when the service is not running. */
    IBinder checkService(String name) throws RemoteException;
}
