/*
 * Takes register and unregister requests from client apps and passes them to the shared
 * SessionManager. A request identifies its app through a PendingIntent extra named "app", and that
 * intent's target package serves as the app's identity. On registration, the package's first
 * signing certificate is hashed with MD5 into a colon-separated hex key, and the other string
 * extras become custom fields. The client is obtained and initialised in onCreate and shut down in
 * onDestroy, so requests handled in between share one instance.
 */
package com.daldato.dc2dm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers apps with the push service to receive push messages. <br>
 */
public class RegistrationService extends Service {
    /**
     * When true, onCreate and onStartCommand wrap their work in method tracing. onCreate forces it
     * off when external storage is not mounted, because trace files are written there.
     */
    private static boolean debugTracing = false;

    private SessionManager pushClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("RegistrationService", "onCreate");
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            debugTracing = false;
        }
        if (debugTracing) {
            Debug.startMethodTracing("init");
        }
        pushClient = SessionManager.getInstance(this);
        pushClient.init();
        if (debugTracing) {
            Debug.stopMethodTracing();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("RegistrationService", "onStartCommand, intent:" + intent);
        if (debugTracing) {
            Debug.startMethodTracing("dc2dmreg");
        }
        if (intent != null) {
            String action = intent.getAction();
            if ("com.daldato.dc2dm.intent.REGISTER".equals(action)) {
                // get pending intent's package name
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                PendingIntent pendingIntent = intent.getParcelableExtra("app");
                // Without the app extra the request cannot be tied to a package, so it is only
                // logged.
                if (pendingIntent == null) {
                    Log.i("RegistrationService", "Receive register request from unknown source");
                } else {
                    String pkgName = pendingIntent.getTargetPackage();
                    Log.v("RegistrationService", "Pending intent sender's package name:" + pkgName);

                    // If background data is off, no registration is attempted and the app gets a
                    // REGISTRATION broadcast with error code 601.
                    if (cm.getBackgroundDataSetting()) {
                        PackageManager pm = getPackageManager();
                        String apiKey = null;
                        try {
                            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            // Only the first signature is hashed. The 16-byte MD5 digest gives 16
                            // two-digit pairs joined by 15 colons, 47 characters in all.
                            byte[] digest = md.digest(info.signatures[0].toByteArray());

                            // format the signature digest as colon-separated hex
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < digest.length; ++i) {
                                String hex = Integer.toHexString(0xFF & digest[i]).toUpperCase();
                                // toHexString drops leading zeros, so the byte 0x0A gives "A" and
                                // is padded to "0A".
                                if (hex.length() < 2) {
                                    sb.append('0');
                                }
                                sb.append(hex);
                                if (i < digest.length - 1) {
                                    sb.append(':');
                                }
                            }
                            apiKey = sb.toString();

                            Log.d("RegistrationService", "get apiKey:" + apiKey);
                        } catch (PackageManager.NameNotFoundException e) {
                            // ignore
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            // ignore
                            e.printStackTrace();
                        }

                        // apiKey stays null if the package is not found or MD5 is unavailable, and
                        // registration is then skipped.
                        if (apiKey != null) {
                            // retrieve other fields
                            Bundle bundle = intent.getExtras();
                            Map<String, Object> customFields = null;
                            for (String s : bundle.keySet()) {
                                Object obj = bundle.get(s);
                                // Only non-null String extras are kept, and the app PendingIntent
                                // is skipped without a log. customFields stays null when there are
                                // no string extras.
                                if (obj == null || !(obj instanceof String)) {
                                    if (!"app".equals(s)) {
                                        Log.i("RegistrationService", "Unsupported extra type in bundle, key:" + s);
                                    }
                                } else {
                                    if (customFields == null) {
                                        customFields = new HashMap<String, Object>();
                                    }
                                    String value = (String) obj;
                                    customFields.put(s, value);
                                    Log.i("RegistrationService", "Retrieve extra, key:" + s + ", value:" + value);
                                }
                            }

                            pushClient.register(apiKey, pkgName, customFields);
                        } else {
                            Log.w("RegistrationService", "Cannot retrieve api key for package:" + pkgName);
                        }
                    } else {
                        Intent errIntent = new Intent("com.daldato.dc2dm.intent.REGISTRATION");
                        // Adding the package as a category means only receivers whose filter lists
                        // that category match the error broadcast.
                        errIntent.addCategory(pkgName);
                        errIntent.putExtra("errorCode", 601);
                        sendBroadcast(errIntent);
                    }
                }
            } else if ("com.daldato.dc2dm.intent.UNREGISTER".equals(action)) {
                // unregister
                PendingIntent pendingIntent = intent.getParcelableExtra("app");
                if (pendingIntent != null) {
                    String pkgName = pendingIntent.getTargetPackage();

                    // notify this package
                    Intent ack = new Intent("com.daldato.dc2dm.intent.UNREGISTRATION");
                    // setPackage limits the acknowledgement to the requesting app, and it is sent
                    // before the client unregisters the package.
                    ack.setPackage(pkgName);
                    sendBroadcast(ack);

                    pushClient.unregister(pkgName);
                }
            }
        }

        if (debugTracing) {
            Debug.stopMethodTracing();
        }
        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above handles.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.v("RegistrationService", "onDestroy");
        // The client is shut down before the tracker, and the field is cleared so this instance no
        // longer holds it.
        pushClient.shutdown();
        SessionManager.shutdownTracker();
        pushClient = null;
        super.onDestroy();
    }

}
