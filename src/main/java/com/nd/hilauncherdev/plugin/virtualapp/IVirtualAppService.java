/*
 * Defines the Binder interface through which clients ask a bound service to install, prepare,
 * launch, query and uninstall packages in the virtual environment, plus the Stub that unpacks
 * incoming transactions. onTransact checks the interface token, reads the String arguments in
 * declaration order and calls the matching method. It then writes a no-exception header and, for
 * methods that return a result, one int; booleans travel as 1 or 0. VirtualAppBinder supplies the
 * implementation and VirtualAppService returns it from onBind.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVirtualAppService extends IInterface {

	/**
	 * As implemented, true only for a non-empty name of a non-system package on the device that is
	 * not the host itself; lookup failures give false.
	 */
	boolean isThirdPartyApp(String packageName) throws RemoteException;

	void installAndPreOpt(String packageName) throws RemoteException;

	/**
	 * Installs from apkSourcePath only when the package is not yet installed in the virtual
	 * environment.
	 */
	void installIfAbsent(String packageName, String apkSourcePath)
			throws RemoteException;

	void installFromHostAndPreOpt(String packageName) throws RemoteException;

	/**
	 * Acts only when the package is already installed, replacing it from apkSourcePath.
	 */
	void reinstallFromPath(String packageName, String apkSourcePath)
			throws RemoteException;

	boolean isAppInstalled2(String packageName) throws RemoteException;

	void uninstallApp(String pkg) throws RemoteException;

	void startLaunchActivity(String packageName) throws RemoteException;

	void launchAppWithIntent(String packageName, String intentUri)
			throws RemoteException;

	/**
	 * Returns true when a start request was issued without throwing; an empty packageName gives
	 * false.
	 */
	boolean launchApp(String packageName, String intentUri)
			throws RemoteException;

	void installFromHostAndLaunch(String packageName) throws RemoteException;

	void installFromPathAndLaunch(String packageName, String apkPath)
			throws RemoteException;

	int getVersionCode(String packageName) throws RemoteException;

	/**
	 * Reports whether the binder recorded the package in one of its launch calls.
	 */
	boolean isLaunchedByHost(String packageName) throws RemoteException;

	abstract class IVirtualAppServiceStub extends Binder implements
			IVirtualAppService {

		/**
		 * Interface token that clients write and enforceInterface checks; a client sending a
		 * different string makes enforceInterface throw instead of dispatching.
		 */
		private static final String DESCRIPTOR = "com.nd.hilauncherdev.plugin.virtualapp.IVirtualAppService";

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus a fixed offset, and clients must use the same
		 * numbering, so renumbering or reordering these breaks existing callers.
		 */
		static final int TRANSACTION_isThirdPartyApp = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_installAndPreOpt = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_installIfAbsent = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_installFromHostAndPreOpt = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_reinstallFromPath = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_isAppInstalled = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_uninstallApp = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_startLaunchActivity = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_launchAppWithIntent = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_launchApp = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_installFromHostAndLaunch = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_installFromPathAndLaunch = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getVersionCode = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_isLaunchedByHost = IBinder.FIRST_CALL_TRANSACTION + 13;

		public IVirtualAppServiceStub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface returns it directly to
			// callers in the same process, skipping parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {

			switch (code) {
			// Lets a client ask which interface this binder implements; no token check is done for
			// this code.
			case IBinder.INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_isThirdPartyApp: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.isThirdPartyApp(data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_installAndPreOpt: {
				data.enforceInterface(DESCRIPTOR);
				this.installAndPreOpt(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_installIfAbsent: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read positionally, packageName first and then the APK path; a
				// client that writes them in the other order swaps them.
				this.installIfAbsent(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_installFromHostAndPreOpt: {
				data.enforceInterface(DESCRIPTOR);
				this.installFromHostAndPreOpt(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_reinstallFromPath: {
				data.enforceInterface(DESCRIPTOR);
				this.reinstallFromPath(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			// This code dispatches to isAppInstalled2; only the constant's name differs.
			case TRANSACTION_isAppInstalled: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.isAppInstalled2(data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_uninstallApp: {
				data.enforceInterface(DESCRIPTOR);
				this.uninstallApp(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startLaunchActivity: {
				data.enforceInterface(DESCRIPTOR);
				this.startLaunchActivity(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_launchAppWithIntent: {
				data.enforceInterface(DESCRIPTOR);
				this.launchAppWithIntent(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_launchApp: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this
						.launchApp(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_installFromHostAndLaunch: {
				data.enforceInterface(DESCRIPTOR);
				this.installFromHostAndLaunch(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_installFromPathAndLaunch: {
				data.enforceInterface(DESCRIPTOR);
				this.installFromPathAndLaunch(data.readString(),
						data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getVersionCode: {
				data.enforceInterface(DESCRIPTOR);
				int versionCode = this.getVersionCode(data.readString());
				reply.writeNoException();
				reply.writeInt(versionCode);
				return true;
			}
			case TRANSACTION_isLaunchedByHost: {
				data.enforceInterface(DESCRIPTOR);
				boolean isLaunchedByHost = this.isLaunchedByHost(data.readString());
				reply.writeNoException();
				reply.writeInt(isLaunchedByHost ? 1 : 0);
				return true;
			}
			}
			// Unrecognised codes go to Binder's default handling, which covers the platform's
			// built-in codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

	}

}
