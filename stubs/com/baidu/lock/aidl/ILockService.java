// Stand-in for the lock screen app's (cn.com.nd.s) AIDL interface of its lock state service: the binder calls that the launcher makes.
package com.baidu.lock.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILockService extends IInterface {

    void setLockEnabled(boolean enabled) throws RemoteException;

    int getLockState() throws RemoteException;

    void reset() throws RemoteException;

    void applyTheme(String packageName, boolean apply) throws RemoteException;

    void setPassword(String password, boolean enabled) throws RemoteException;

    abstract class Stub extends Binder implements ILockService {
        static final String DESCRIPTOR = "com.baidu.lock.aidl.ILockService";
        static final int TRANSACTION_setLockEnabled = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getLockState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_applyTheme = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setPassword = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder: the local object in the same process, else a proxy. */
        public static ILockService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILockService) {
                return (ILockService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= TRANSACTION_setLockEnabled && code <= TRANSACTION_setPassword) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_setLockEnabled:
                    setLockEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getLockState:
                    int state = getLockState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case TRANSACTION_reset:
                    reset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_applyTheme:
                    applyTheme(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPassword:
                    setPassword(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILockService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void setLockEnabled(boolean enabled) throws RemoteException {
                Parcel data = start();
                data.writeInt(enabled ? 1 : 0);
                call(TRANSACTION_setLockEnabled, data).recycle();
            }

            @Override
            public int getLockState() throws RemoteException {
                Parcel reply = call(TRANSACTION_getLockState, start());
                int state = reply.readInt();
                reply.recycle();
                return state;
            }

            @Override
            public void reset() throws RemoteException {
                call(TRANSACTION_reset, start()).recycle();
            }

            @Override
            public void applyTheme(String packageName, boolean apply) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                data.writeInt(apply ? 1 : 0);
                call(TRANSACTION_applyTheme, data).recycle();
            }

            @Override
            public void setPassword(String password, boolean enabled) throws RemoteException {
                Parcel data = start();
                data.writeString(password);
                data.writeInt(enabled ? 1 : 0);
                call(TRANSACTION_setPassword, data).recycle();
            }
        }
    }
}
