/*
 * Captures a snapshot of one installed package, looked up by name through the host context's
 * PackageManager. It stores the package's display label, version name, and first-install and
 * last-update times as formatted strings, plus a caller-supplied channel and the host app's own
 * package name. All lookups happen once in the constructor, and the getters only return the stored
 * values. The copy constructor copies just these strings, not the PackageManager or PackageInfo,
 * so a copy cannot load anything further.
 */
package com.daldato.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.daldato.stat.config.StatConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Date;

/**
 * This class will collect all information for the appointed app.
 */
public class BaseAppInfo {

    private static final String LOGTAG = "stat." + "BaseAppInfo";

    protected String mPackageName;

    protected String mName;

    protected String version;

    protected String firstInstallTime;

    protected String lastUpdateTime;

    protected String channel;

    protected String hostPackageName;

    private PackageManager mPackageManager;

    private PackageInfo packageInfo;

    /**
     * If the package is not installed, getPackageInfo throws before any derived field is set.
     * Name, version and both times then stay null, while package name, channel and host package
     * name are still filled in.
     */
    public BaseAppInfo(String packageName, Context context, String channel) {
        mPackageName = packageName;
        this.channel = channel;
        hostPackageName = context.getPackageName();
        mPackageManager = context.getPackageManager();
        try {
            packageInfo = mPackageManager.getPackageInfo(mPackageName, 0);
            mName = loadAppLabel();
            version = loadVersionName();
            firstInstallTime = getTimeByField("firstInstallTime");
            lastUpdateTime = getTimeByField("lastUpdateTime");
        } catch (PackageManager.NameNotFoundException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "NameNotFoundException!", e);
            }
        }
    }

    public BaseAppInfo(BaseAppInfo appInfo) {
        mPackageName = appInfo.mPackageName;
        mName = appInfo.mName;
        version = appInfo.version;
        firstInstallTime = appInfo.firstInstallTime;
        lastUpdateTime = appInfo.lastUpdateTime;
        channel = appInfo.channel;
        hostPackageName = appInfo.hostPackageName;
    }

    private String loadAppLabel() {
        return packageInfo.applicationInfo.loadLabel(mPackageManager).toString();
    }

    private String loadVersionName() {
        return packageInfo.versionName;
    }

    /**
     * Get app installed time by Package info.
     */
    private String getTimeByField(String fieldName) {
        // Makes two attempts in order: first the APK file's last-modified time, then the
        // PackageInfo field named by fieldName, read by reflection. A successful second attempt
        // overwrites the first, so the file time is only a fallback. If both fail, the result is
        // the empty string.
        String timeString = "";
        String apkPath = packageInfo.applicationInfo.publicSourceDir;

        try {
            // new File(null) throws NullPointerException when publicSourceDir is null, and the
            // first catch handles that case. java.sql.Date extends java.util.Date and is built
            // from milliseconds since the epoch.
            Date fileLastModified = new Date(new File(apkPath).lastModified());
            timeString = StatConfig.formatDate(fileLastModified);
        } catch (NullPointerException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "GetTimeByPackageInfo has NullPointerException!", e);
            }
        } catch (SecurityException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "GetTimeByPackageInfo has SecurityException!", e);
            }
        }

        try {
            Field field;
            // If the running platform's PackageInfo has no such field, getDeclaredField throws
            // NoSuchFieldException and the file-based time is kept.
            field = PackageInfo.class.getDeclaredField(fieldName);
            Object value = field.getLong(packageInfo);
            Date now = new Date((Long) value);
            timeString = StatConfig.formatDate(now);

        } catch (IllegalArgumentException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "GetTimeByPackageInfo in reflect has IllegalArgumentException!", e);
            }
        } catch (SecurityException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "GetTimeByPackageInfo in reflect has SecurityException!", e);
            }
        } catch (IllegalAccessException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "GetTimeByPackageInfo in reflect has IllegalAccessException!", e);
            }
        } catch (NoSuchFieldException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "GetTimeByPackageInfo in reflect has NoSuchFieldException!", e);
            }
        }

        return timeString;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getName() {
        return this.mName;
    }

    public String getVersion() {
        return this.version;
    }

    public String getFirstInstallTime() {
        return this.firstInstallTime;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getHostPackageName() {
        return this.hostPackageName;
    }
}
