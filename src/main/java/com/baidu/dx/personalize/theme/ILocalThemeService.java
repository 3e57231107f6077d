/*
 * Binder interface for applying a theme across processes. A service returns a
 * LocalThemeServiceStub subclass from onBind. A client passes the IBinder it receives to
 * asInterface, which returns the stub itself in the same process or a LocalThemeServiceProxy
 * otherwise. The proxy writes each call into a Parcel as the descriptor token, a string and
 * int-encoded booleans. onTransact reads them back in that order before calling the abstract
 * method.
 */
package com.baidu.dx.personalize.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 主题操作服务接口
 * 
 */
public interface ILocalThemeService extends IInterface {

	/**
	 * 应用主题
	 * 
	 * @param themeId
	 *            主题ID
	 * @param restartLauncher
	 * @throws RemoteException
	 */
	public void applyTheme(String themeId, boolean restartLauncher)
			throws RemoteException;

	/**
	 * 应用主题
	 * 
	 * @param themeId
	 *            主题ID
	 * @param resetSettings
	 * @param resetLayout
	 * @throws RemoteException
	 */
	public void applyThemeWithOptions(String themeId, boolean resetSettings,
			boolean resetLayout) throws RemoteException;

	/**
	 * 内部实现
	 * 
	 */
	public static abstract class LocalThemeServiceStub extends Binder
			implements ILocalThemeService {

		/**
		 * The proxy writes this token and enforceInterface checks it. Both sides must use the same
		 * string, or enforceInterface throws.
		 */
		private static final String DESCRIPTOR = "com.baidu.dx.personalize.theme.ILocalThemeService";
		/**
		 * These codes pair each proxy method with an onTransact case: +0 is applyTheme and +1 is
		 * applyThemeWithOptions. Both sides must agree on this numbering.
		 */
		private static final int TRANSACTION_applyTheme = (IBinder.FIRST_CALL_TRANSACTION + 0);
		private static final int TRANSACTION_applyThemeWithOptions = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public LocalThemeServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. Returns the local object when queryLocalInterface finds
		 * one registered by attachInterface, so no marshalling happens. Otherwise it wraps the
		 * binder in a proxy that sends transactions.
		 */
		public static ILocalThemeService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ILocalThemeService))) {
				return ((ILocalThemeService) iin);
			}
			return new LocalThemeServiceProxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			String descriptor = DESCRIPTOR;
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);
				return true;
			}

			case TRANSACTION_applyTheme: {
				data.enforceInterface(descriptor);
				String themeId = data.readString();
				// This int is the proxy's restartLauncher flag. It is passed on by position, so
				// the local name does not change its meaning.
				boolean resetLayout = (0 != data.readInt()) ? true : false;

				this.applyTheme(themeId, resetLayout);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_applyThemeWithOptions: {
				data.enforceInterface(descriptor);
				String themeId = data.readString();
				boolean resetSettings = (0 != data.readInt()) ? true : false;
				boolean resetLayout = (0 != data.readInt()) ? true : false;

				this.applyThemeWithOptions(themeId, resetSettings, resetLayout);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * 远程代理
		 * 
		 * 
		 */
		private static class LocalThemeServiceProxy implements
				ILocalThemeService {
			private IBinder remote;

			LocalThemeServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void applyTheme(String themeId, boolean restartLauncher)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					String descriptor = DESCRIPTOR;
					_data.writeInterfaceToken(descriptor);
					_data.writeString(themeId);
					_data.writeInt(restartLauncher ? 1 : 0);
					this.remote.transact(TRANSACTION_applyTheme, _data, _reply,
							0);
					// Rethrows here any exception the service wrote into the reply. The finally
					// block recycles both parcels whether the transaction succeeds or throws.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void applyThemeWithOptions(String themeId,
					boolean resetSettings, boolean resetLayout)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					String descriptor = DESCRIPTOR;
					_data.writeInterfaceToken(descriptor);
					_data.writeString(themeId);
					_data.writeInt(resetSettings ? 1 : 0);
					_data.writeInt(resetLayout ? 1 : 0);
					this.remote.transact(TRANSACTION_applyThemeWithOptions,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

		}

	}
}
