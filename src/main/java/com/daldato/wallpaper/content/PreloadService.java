/*
 * Runs as a service that puts itself in the foreground on creation. On each start command it loads
 * the home page URL, with common parameters added, through ContentPaths, passing a PreloadCallback
 * that holds this service. Foregrounding goes through startForegroundCompat, which finds
 * startForeground by reflection and caches the Method.
 */
package com.daldato.wallpaper.content;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher2.util.UrlBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreloadService extends Service {

    /**
     * Parameter types matching startForeground(int, Notification), used for the reflective lookup.
     */
    private static final Class[] startForegroundParamTypes = new Class[]{Integer.TYPE, Notification.class};
    private Method startForegroundMethod;

    private Object[] startForegroundArgs = new Object[2];
    /**
     * The same fixed id is used for this service's foreground notification every time.
     */
    private int notificationId = 111111111;

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundCompat(notificationId, new Notification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppConfig.DEBUG) {
            Log.d("DXHOT3", "preloadHomePage url is :" + UrlBuilder.appendCommonParams(getApplicationContext(), AppConfig.HOME_PAGE_URL));
        }
        ContentPaths.getInstance(this).loadPage(UrlBuilder.appendCommonParams(getApplicationContext(), AppConfig.HOME_PAGE_URL), new PreloadCallback(this));
        // Returns Service's default start mode, so restart behavior after the process is killed is
        // the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    // Calls startForeground by reflection, falls back to setForeground when it is missing
    void startForegroundCompat(int id, Notification notification) {

        // The lookup runs only while the cached method is null; after a failed lookup it stays
        // null, so each later call retries it.
        if (startForegroundMethod == null) {
            try {
                startForegroundMethod = getClass().getMethod("startForeground", startForegroundParamTypes);
            } catch (NoSuchMethodException e) {
                // Running on an older platform.
                startForegroundMethod = null;
            }
        }
        if (startForegroundMethod != null) {
            startForegroundArgs[0] = Integer.valueOf(id);
            startForegroundArgs[1] = notification;

            // Exceptions from the reflective call are swallowed and the method returns anyway, so
            // setForeground is not used as a fallback in that case.
            try {
                startForegroundMethod.invoke(this, startForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
            } catch (IllegalAccessException e) {
                // Should not happen.
            }

            return;
        }
        setForeground(true);
    }
}
