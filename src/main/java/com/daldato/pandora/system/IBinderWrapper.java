package com.daldato.pandora.system;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.FileDescriptor;

/**
 * A binder that stands in front of a system service's binder: every call goes on to the real
 * one; subclasses rewrite the transactions they care about in transact.
 */
public class IBinderWrapper implements IBinder {
    protected final IBinder mRemote;

    public IBinderWrapper(IBinder remote) {
        mRemote = remote;
    }

    public String getInterfaceDescriptor() throws RemoteException {
        return mRemote.getInterfaceDescriptor();
    }

    public boolean pingBinder() {
        return mRemote.pingBinder();
    }

    public boolean isBinderAlive() {
        return mRemote.isBinderAlive();
    }

    /** Null, so that asInterface wraps this binder in a proxy and every call comes through transact. */
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        mRemote.dump(fd, args);
    }

    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        mRemote.dumpAsync(fd, args);
    }

    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return mRemote.transact(code, data, reply, flags);
    }

    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {
        mRemote.shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }

    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        mRemote.linkToDeath(recipient, flags);
    }

    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return mRemote.unlinkToDeath(recipient, flags);
    }
}
