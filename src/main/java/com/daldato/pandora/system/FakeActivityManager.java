package com.daldato.pandora.system;

import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseArray;

import com.daldato.pandora.IPandoraService;
import com.daldato.pandora.PandoraLibrary;
import com.daldato.pandora.core.PandoraHub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Wraps the activity manager binder and rewrites selected transactions before they reach it.
 * Transaction codes and Method objects are resolved by reflection on IActivityManager when the
 * class loads.
 */
public class FakeActivityManager extends IBinderWrapper {
    private static String DESCRIPTOR;

    /**
     * Keyed by method name and by transaction constant name respectively. Both maps point at the
     * same BinderData, so filling one fills the other.
     */
    private static final HashMap sInterestingTransactionMethod = new HashMap();
    private static final HashMap sInterestingTransactionCode = new HashMap();
    /**
     * Maps a transaction code to its BinderData, but only for constant names registered below.
     */
    private static final SparseArray sTransactionIndex = new SparseArray();
    /**
     * Maps each declared field's value to the field name, for logging. Fields that cannot be read
     * as an Integer all land under -1, and later ones overwrite earlier ones.
     */
    private static final SparseArray sKnownIDs = new SparseArray();

    public static int START_ACTIVITIES_TRANSACTION = -1;
    public static int START_SERVICE_TRANSACTION = -1;
    public static int STOP_SERVICE_TRANSACTION = -1;
    public static int STOP_SERVICE_TOKEN_TRANSACTION = -1;
    public static int GET_INTENT_SENDER_TRANSACTION = -1;
    public static int BROADCAST_INTENT_TRANSACTION = -1;

    /**
     * Registers a transaction under both of its names. The code and Method are filled in later by
     * scanning the interface.
     */
    private static void createIndexStub(String methodName, String codeString) {
        BinderData bData = new BinderData();
        bData.methodName = methodName;
        bData.transactionString = codeString;

        sInterestingTransactionMethod.put(methodName, bData);
        sInterestingTransactionCode.put(codeString, bData);
    }

    static {
        createIndexStub(SecureStringAM.startActivity, SecureStringAM.START_ACTIVITY_TRANSACTION);
        createIndexStub(SecureStringAM.finishActivity, SecureStringAM.FINISH_ACTIVITY_TRANSACTION);
        createIndexStub(SecureStringAM.startService, SecureStringAM.START_SERVICE_TRANSACTION);
        createIndexStub(SecureStringAM.stopService, SecureStringAM.STOP_SERVICE_TRANSACTION);
        createIndexStub(SecureStringAM.stopServiceToken, SecureStringAM.STOP_SERVICE_TOKEN_TRANSACTION);
        createIndexStub(SecureStringAM.bindService, SecureStringAM.BIND_SERVICE_TRANSACTION);
        createIndexStub(SecureStringAM.unbindService, SecureStringAM.UNBIND_SERVICE_TRANSACTION);
        createIndexStub(SecureStringAM.registerReceiver, SecureStringAM.REGISTER_RECEIVER_TRANSACTION);
        createIndexStub(SecureStringAM.unregisterReceiver, SecureStringAM.UNREGISTER_RECEIVER_TRANSACTION);
        createIndexStub(SecureStringAM.getIntentSender, SecureStringAM.GET_INTENT_SENDER_TRANSACTION);

        createIndexStub("broadcastIntent", "BROADCAST_INTENT_TRANSACTION");

        try {
            // The descriptor is needed to check incoming interface tokens and to write outgoing
            // ones. If this lookup fails, DESCRIPTOR stays null.
            Field desc = IActivityManager.class.getDeclaredField(SecureStringAM.descriptor);
            desc.setAccessible(true);
            DESCRIPTOR = (String) desc.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Field f : IActivityManager.class.getDeclaredFields()) {
            f.setAccessible(true);
            int code = -1;
            String strName = f.getName();

            try {
                // Fields that are not static Integers throw here and keep code at -1.
                code = (Integer) f.get(null);
            } catch (Exception e) {
                // We already have default value: -1
            }

            sKnownIDs.put(code, strName);

            if (strName.endsWith(SecureStringAM._TRANSACTION)) {
                if (sInterestingTransactionCode.containsKey(strName)) {
                    BinderData b = (BinderData) sInterestingTransactionCode.get(strName);
                    b.transactionCode = code;
                    sTransactionIndex.put(code, b);
                }
            }
        }

        for (Method method : IActivityManager.class.getDeclaredMethods()) {
            String name = method.getName();

            if (sInterestingTransactionMethod.containsKey(name)) {
                BinderData b = (BinderData) sInterestingTransactionMethod.get(name);
                b.methodName = name;
                b.methodObj = method;
            }
        }

        // Every name looked up here must have been registered by createIndexStub above. A missing
        // entry throws during class initialisation.
        START_ACTIVITIES_TRANSACTION = ((BinderData) sInterestingTransactionCode.get(SecureStringAM.START_ACTIVITY_TRANSACTION)).transactionCode;
        START_SERVICE_TRANSACTION = ((BinderData) sInterestingTransactionCode.get(SecureStringAM.START_SERVICE_TRANSACTION)).transactionCode;
        STOP_SERVICE_TRANSACTION = ((BinderData) sInterestingTransactionCode.get(SecureStringAM.STOP_SERVICE_TRANSACTION)).transactionCode;
        STOP_SERVICE_TOKEN_TRANSACTION = ((BinderData) sInterestingTransactionCode.get(SecureStringAM.STOP_SERVICE_TOKEN_TRANSACTION)).transactionCode;
        GET_INTENT_SENDER_TRANSACTION = ((BinderData) sInterestingTransactionCode.get(SecureStringAM.GET_INTENT_SENDER_TRANSACTION)).transactionCode;
        BROADCAST_INTENT_TRANSACTION = ((BinderData) sInterestingTransactionCode.get("BROADCAST_INTENT_TRANSACTION")).transactionCode;
    }

    public FakeActivityManager(IBinder base) {
        super(base);
    }

    @Override
    protected boolean hookTransact(IBinder obj, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only these four codes are intercepted; every other code returns false.
        if (code == START_ACTIVITIES_TRANSACTION) {
            return handle_startActivity(obj, code, data, reply, flags);
        } else if (code == STOP_SERVICE_TOKEN_TRANSACTION) {
            return handle_stopServiceToken(obj, code, data, reply, flags);
        } else if (code == GET_INTENT_SENDER_TRANSACTION) {
            return handle_getIntentSender(obj, code, data, reply, flags);
        } else if (code == BROADCAST_INTENT_TRANSACTION) {
            return handle_broadcastIntent(obj, code, data, reply, flags);
        } else {
            return false;
        }
    }

    @Override
    protected String transactionCodeToString(int code) {
        String r = (String) sKnownIDs.get(code);
        r = (r == null ? "(unknown:" + code + ")" : r);

        return r;
    }

    /**
     * @return whether the transaction was forwarded with the hooked intent
     * @throws RemoteException
     */
    private boolean handle_startActivity(IBinder obj, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        BinderData bd = (BinderData) sTransactionIndex.get(code);

        // Returns false when the code was never resolved from the interface.
        if (bd == null || !(code == START_ACTIVITIES_TRANSACTION)) {
            return false;
        }

        Parcel forward = Parcel.obtain();
        // The incoming parcel is re-read from the start, so its header can be checked and copied
        // to the new parcel.
        data.setDataPosition(0);
        forward.setDataPosition(0);

        try {
            data.enforceInterface(DESCRIPTOR);
            forward.writeInterfaceToken(DESCRIPTOR);
        } catch (Exception e) {
            return false;
        }

        // Reads must follow the platform's marshalling order, caller binder then Intent. Only
        // those two are decoded.
        IBinder thisToken = data.readStrongBinder();
        if (thisToken == null) {
            return false;
        }

        forward.writeStrongBinder(thisToken);

        Intent shellIntent = Intent.CREATOR.createFromParcel(data);
        if (shellIntent == null) {
            return false;
        }

        String resolvedType = "";

        Intent transformedIntent = IntentUtils.hook_startActivity(shellIntent, resolvedType);

        transformedIntent.writeToParcel(forward, 0);

        // Copies the unread remaining arguments unchanged, so only the intent differs from the
        // original call.
        forward.appendFrom(data, data.dataPosition(), data.dataAvail());
        obj.transact(code, forward, reply, flags);

        forward.recycle();

        return true;
    }

    private boolean handle_stopServiceToken(IBinder obj, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        BinderData bd = (BinderData) sTransactionIndex.get(code);

        if (bd == null || !(code == STOP_SERVICE_TOKEN_TRANSACTION)) {
            return false;
        }

        Parcel forward = Parcel.obtain();
        data.setDataPosition(0);
        forward.setDataPosition(0);

        try {
            data.enforceInterface(DESCRIPTOR);
            forward.writeInterfaceToken(DESCRIPTOR);
        } catch (Exception e) {
            return false;
        }

        ComponentName className = ComponentName.CREATOR.createFromParcel(data);
        if (className == null) {
            return false;
        }

        className.writeToParcel(forward, 0);

        IBinder token = data.readStrongBinder();
        if (token == null) {
            return false;
        }

        forward.writeStrongBinder(token);

        int startId = data.readInt();
        forward.writeInt(startId);

        // The stop request is answered by the Pandora service. The result is false when that
        // service is not connected.
        IPandoraService svc = PandoraLibrary.mPandoraService;

        if (svc != null) {
            return svc.stopServiceToken(className, token, startId);
        } else {
            return false;
        }
    }

    private boolean handle_getIntentSender(IBinder obj, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        BinderData bd = (BinderData) sTransactionIndex.get(code);

        if (bd == null || !(code == GET_INTENT_SENDER_TRANSACTION)) {
            return false;
        }

        Parcel forward = Parcel.obtain();
        data.setDataPosition(0);
        forward.setDataPosition(0);

        try {
            data.enforceInterface(DESCRIPTOR);
            forward.writeInterfaceToken(DESCRIPTOR);
        } catch (Exception e) {
            return false;
        }

        int pendingIntentType = data.readInt();

        // Always forward type 4; the original type is passed along in the intent extras
        forward.writeInt(4);

        // The caller's package is replaced with the host's package. The original package is kept
        // only as an extra on the replacement intent.
        String classPkg = data.readString();
        forward.writeString(PandoraHub.peekApplication().getPackageName());

        forward.writeStrongBinder(data.readStrongBinder());

        String resolvedType = data.readString();
        forward.writeString(resolvedType);

        forward.writeInt(data.readInt());

        // Modify intent arrays
        int earr = data.readInt();
        // The payload is replaced only when the intents flag is 1. Otherwise the rest of the
        // parcel is copied unchanged.
        boolean hasArray = (earr == 1);

        if (hasArray) {
            // The replacement intent is addressed to the host. The original intents, their types
            // and the pending-intent type travel in its extras for later dispatch.
            Intent dummy = new Intent();
            dummy.setPackage(PandoraLibrary.peekInstance().getApplication().getPackageName());
            dummy.setAction("com.daldato.action.PANDORA.VIEW");
            dummy.addCategory("com.daldato.category.PANDORA");
            dummy.putExtra("component_package", classPkg);
            dummy.putExtra("pandora_action", "pandora.svc.action.DISPATCH_PENDING_INTENT");
            dummy.putExtra("pending_intent_type", pendingIntentType);

            Intent[] intents = {dummy};

            String resolvedTypes[] = new String[1];
            resolvedTypes[0] = (dummy == null ? null : dummy.resolveTypeIfNeeded(PandoraLibrary.peekInstance().getApplication().getContentResolver()));

            Method oriM = bd.methodObj;
            Class arr[] = oriM.getParameterTypes();
            // Parameters 5 and 6 of the resolved method show whether this platform marshals an
            // intent array with a type array, or a single intent with a type. A mix of one array
            // and one single value leaves the call unhooked.
            if (arr[5].isArray() && arr[6].isArray()) {
                Intent[] originalIntent = data.createTypedArray(Intent.CREATOR);
                String[] originalType = data.createStringArray();

                dummy.putExtra("pending_intent_intents_data", originalIntent);
                dummy.putExtra("pending_intent_intents_data_type", originalType);

                forward.writeInt(1);
                forward.writeTypedArray(intents, 0);
                forward.writeStringArray(resolvedTypes);
            } else {
                if ((arr[5].isArray()) || (arr[6].isArray())) {
                    forward.recycle();
                    return false;
                }

                Intent[] originalIntent = new Intent[1];
                originalIntent[0] = Intent.CREATOR.createFromParcel(data);
                String[] originalType = new String[1];
                originalType[0] = data.readString();

                dummy.putExtra("pending_intent_intents_data", originalIntent);
                dummy.putExtra("pending_intent_intents_data_type", originalType);

                forward.writeInt(1);

                // intents[0] is the replacement intent built above.
                intents[0].writeToParcel(forward, 0);
                forward.writeString(resolvedTypes[0]);
            }
        }

        // Arguments after the intents are copied unchanged.
        forward.appendFrom(data, data.dataPosition(), data.dataAvail());

        obj.transact(code, forward, reply, flags);
        forward.recycle();

        return true;
    }

    /**
     * Passes the broadcast intent to the Pandora service when it is connected. It always returns
     * false, so it never reports the transaction as handled.
     */
    private boolean handle_broadcastIntent(IBinder obj, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        BinderData bd = (BinderData) sTransactionIndex.get(code);

        if (bd == null || !(code == BROADCAST_INTENT_TRANSACTION)) {
            return false;
        } else {
            data.setDataPosition(0);
            try {
                data.enforceInterface(DESCRIPTOR);
            } catch (Exception e) {
                return false;
            }

            IBinder whomToken = data.readStrongBinder();
            // Without a caller token nothing is passed to the Pandora service.
            if (whomToken == null) {
                return false;
            } else {
                Intent intent = Intent.CREATOR.createFromParcel(data);

                IPandoraService svc = PandoraLibrary.mPandoraService;
                if (svc != null) {
                    svc.broadcastIntent(intent);
                }
                return false;
            }
        }
    }
}
