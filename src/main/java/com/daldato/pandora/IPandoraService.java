package com.daldato.pandora;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The Pandora service that runs plug-in services and receivers for the host.
 */
public interface IPandoraService {
    ComponentName startService(Intent service) throws RemoteException;

    int stopService(Intent service) throws RemoteException;

    boolean stopServiceToken(ComponentName className, IBinder token, int startId) throws RemoteException;

    IBinder bindService(Intent service, int flags) throws RemoteException;

    boolean unbindService(ComponentName cmp) throws RemoteException;

    void broadcastIntent(Intent intent) throws RemoteException;
}
