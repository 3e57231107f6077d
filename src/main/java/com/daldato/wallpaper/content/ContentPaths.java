package com.daldato.wallpaper.content;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where the preloaded hot page is kept (the cache's "preload/home.html") and when it is fetched: once
 * a day, at once on Wi-Fi, an hour later on other networks (the PRELOAD broadcast with "load_now").
 */
public class ContentPaths {

    static final String PREF_LAST_PRELOAD = "last_preload";
    static final long PRELOAD_INTERVAL = AlarmManager.INTERVAL_DAY;
    static final long PRELOAD_DELAY = AlarmManager.INTERVAL_HOUR;

    private static ContentPaths instance;
    private final Context context;

    private ContentPaths(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContentPaths getInstance(Context context) {
        if (instance == null) {
            instance = new ContentPaths(context);
        }
        return instance;
    }

    /** The preloaded pages' permissions file ("preload/permissions"), or null before it was fetched. */
    public static String getPermissionsPath(Context context) {
        File f = new File(new File(context.getCacheDir(), "preload"), "permissions");
        return f.exists() ? f.getAbsolutePath() : null;
    }

    public File getHomePageFile() {
        return new File(new File(context.getCacheDir(), "preload"), "home.html");
    }

    public boolean shouldPreloadNow() {
        return isStale() && isWifi();
    }

    public boolean shouldPreloadLater() {
        return isStale() && !isWifi();
    }

    /** later: ask again with "load_now" in an hour; else start the preload service now. */
    public void preload(boolean later) {
        if (later) {
            Intent intent = new Intent("com.daldato.dxhome.intent.PRELOAD").setPackage(context.getPackageName())
                    .putExtra("load_now", true);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
                    AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + PRELOAD_DELAY, pi);
        } else {
            context.startService(new Intent(context, PreloadService.class));
        }
    }

    /** Fetches url into the home page file on a worker thread, then tells the callback. */
    public void loadPage(final String url, final PreloadCallback callback) {
        new Thread("dxhot3-preload") {
            @Override
            public void run() {
                boolean ok = fetch(url, getHomePageFile());
                if (ok) {
                    prefs().edit().putLong(PREF_LAST_PRELOAD, System.currentTimeMillis()).apply();
                }
                if (callback != null) {
                    callback.onLoaded(ok);
                }
            }
        }.start();
    }

    boolean fetch(String url, File target) {
        HttpURLConnection conn = null;
        File tmp = new File(target.getPath() + ".tmp");
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(target);
        } catch (Exception e) {
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private boolean isStale() {
        return System.currentTimeMillis() - prefs().getLong(PREF_LAST_PRELOAD, 0) >= PRELOAD_INTERVAL;
    }

    private boolean isWifi() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
