package com.nd.hilauncherdev.myphone.myfont;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The font service's binder: the font plug-in calls applyFont (transaction 1, a font file path in,
 * a boolean out) across processes.
 */
public abstract class FontBinderBase extends Binder {

	public static final String DESCRIPTOR = "com.nd.hilauncherdev.myphone.myfont.IFontService";
	public static final int TRANSACTION_APPLY_FONT = FIRST_CALL_TRANSACTION;

	public FontBinderBase() {
		attachInterface(null, DESCRIPTOR);
	}

	/**
	 * Makes the font file at path the launcher's font; false when the file is no font.
	 */
	public abstract boolean applyFont(String path);

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == TRANSACTION_APPLY_FONT) {
			data.enforceInterface(DESCRIPTOR);
			boolean applied = applyFont(data.readString());
			reply.writeNoException();
			reply.writeInt(applied ? 1 : 0);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
