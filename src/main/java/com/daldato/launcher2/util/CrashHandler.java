/*
 * Installs itself as the process-wide default uncaught exception handler, keeping the previous one
 * so it can forward to it and restore it in destroy. On a crash, handleException logs the version,
 * device and stack trace and reports the exception to StatManager. SQLite crashes are counted in
 * the private "crashhandler" preferences file: with fewer than two earlier ones the process is
 * only killed, and from the third on the databases and other preferences are wiped first. When
 * AppPrefs reports two or more crashes on start, a notification and the app details screen are
 * shown and the package is restarted.
 */
package com.daldato.launcher2.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.stat.StatManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static, so every instance shares it; it stays empty until install receives a non-null
     * version, and it is prefixed to every crash log.
     */
    public static String versionName = "";
    /**
     * Handler that was the default before install; null if there was none, and reset to null by
     * destroy.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * A null version keeps the current versionName, so a later install can re-register without
     * losing it.
     */
    public void install(String version) {
        if (version != null)
            versionName = version;
        try {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // Skipping when this is already installed keeps defaultHandler from pointing at this
            // object, which would make uncaughtException forward to itself without end.
            if (handler != this) {
                // keep a reference to the previous default handler
                defaultHandler = handler;

                // set this object as the new default handler
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "Error while setting the default uncaught exception handler", e);
        }
    }

    public void destroy() {
        try {
            if (defaultHandler != null) {
                // restore the previous default handler
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
                // Clearing makes a second destroy a no-op. If there was no previous handler,
                // destroy leaves this object installed.
                defaultHandler = null;
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "Error while setting the default uncaught exception handler", e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        // Local handling runs before the previous handler is told; catching Throwable keeps a
        // failure in the report path from escaping the handler itself.
        try {
            handleException(t);
            // When handleException kills the process on production servers, this forwarding is not
            // reached.
            if (defaultHandler != null) {
                // hand off to the previous default exception handler
                defaultHandler.uncaughtException(thread, t);
            }
        } catch (Throwable e) {
            Log.e("CrashHandler", "Unexpected error", e);
        }
    }

    private void handleException(Throwable exception) {
        if (exception == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject();

            // Collects the trace of the exception, followed by a separate trace of its direct
            // cause, into one string for the log.
            StringWriter stackTrace = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTrace);
            exception.printStackTrace(printWriter);
            Throwable cause = exception.getCause();
            if (cause != null) {
                cause.printStackTrace(printWriter);
                cause.getCause();
            }
            printWriter.close();
            String errorReport = "VersionName = " + versionName + "\n Device Info = "
                    + android.os.Build.PRODUCT + "/" + android.os.Build.MODEL
                    + "\n Exception info = \n" + stackTrace.toString();
            StatManager.reportException(exception);
            Log.e("CrashHandler", "VersionName = " + versionName + "\n Device Info = "
                    + android.os.Build.PRODUCT + "/" + android.os.Build.MODEL
                    + "\n Exception info = \n" + stackTrace.toString());
            Context mContext = LauncherApplication.instance;
            // Worked example with the stored count: at 0 or 1 the count only goes up (to 1, then
            // 2) and the process is killed; at 2 or more it goes to 3 and the databases and
            // preferences are wiped before the kill. Non-SQLite exceptions leave the count alone.
            if (exception instanceof SQLiteException && getSqlCrashTimes() >= 2) {
                incrementSqlCrashTimes();
                clearAppData();
                LauncherUtils.killCurrentProcess();
            } else if (exception instanceof SQLiteException) {
                incrementSqlCrashTimes();
                LauncherUtils.killCurrentProcess();
            }
            Log.i("ZQX", "Crash Times on start: " + AppPrefs.getCrashTimesOnStart(mContext));
            // Independent of the SQLite path: the crash-on-start count kept by AppPrefs decides
            // whether the frequent-crash flag is set true or cleared.
            if (AppPrefs.getCrashTimesOnStart(mContext) >= 2) {
                AppPrefs.setFrequentCrash(mContext, true);
                // Whether showing the notification and the settings screen succeeds or throws, the
                // finally block sets the flag again and calls restartPackage, so that call runs on
                // both paths.
                try {
                    showCrashNotification();
                    openAppDetails(mContext.getPackageName());
                } catch (Exception e) {
                    Log.e("ZQX", "application manager not found.", e);
                    ActivityManager manager = ((ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE));
                    manager.restartPackage(mContext.getPackageName());
                }
                finally {
                    AppPrefs.setFrequentCrash(mContext, true);
                    ActivityManager manager = ((ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE));
                    manager.restartPackage(mContext.getPackageName());
                }


            } else {
                AppPrefs.setFrequentCrash(mContext, false);
            }

            // Only with production servers does the crash end with killProcess on this process;
            // otherwise control returns to uncaughtException.
            if (ServerEnvironment.useProductionServers) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "Error while retrieving stack trace", e);
        }
    }

    /**
     * The fixed notification id 10 makes a later crash replace the earlier notification;
     * FLAG_AUTO_CANCEL removes it when tapped, and the tap opens the app details screen built by
     * createAppDetailsIntent.
     */
    public void showCrashNotification() {
        Context context = LauncherApplication.instance;
        NotificationManager nMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        String text = context.getString(IconUtilities.selectDxRomValue(
                R.string.uncaught_error_notification_title_news,
                R.string.uncaught_error_notification_title));

        final long timeStart = System.currentTimeMillis();

        final Intent intent = createAppDetailsIntent(context.getPackageName());
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new Notification(R.drawable.stat_sys_warning, text,
                timeStart);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, text,
                context.getString(R.string.uncaught_error_notification_textok), appIntent);
        nMgr.notify(10, notification);
    }

    /**
     * Above Froyo the intent is also kept out of recents. From Froyo up, start failures are caught
     * and shown as a toast, while below Froyo startActivity errors propagate to the caller, where
     * handleException catches them.
     */
    public void openAppDetails(String packageName) {
        Context mContext = LauncherApplication.instance;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        final Intent intent = createAppDetailsIntent(packageName);
        if (sdkVersion > android.os.Build.VERSION_CODES.FROYO) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startIntentSafely(intent, packageName);
        } else if (sdkVersion == android.os.Build.VERSION_CODES.FROYO) {
            startIntentSafely(intent, packageName);
        } else if (sdkVersion < android.os.Build.VERSION_CODES.FROYO) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Picks an intent by API level: the public application details settings action with a package
     * URI above Froyo, and the settings app's InstalledAppDetails component with a
     * version-specific package extra on Froyo and below. The three comparisons cover every SDK
     * value, so the result is never null.
     */
    public Intent createAppDetailsIntent(String packageName) {
        Intent intent = null;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion > android.os.Build.VERSION_CODES.FROYO) {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (sdkVersion == android.os.Build.VERSION_CODES.FROYO) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String className = "com.android.settings.InstalledAppDetails";
            intent.setClassName("com.android.settings", className);
            intent.putExtra("pkg", packageName);
        } else if (sdkVersion < android.os.Build.VERSION_CODES.FROYO) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String className = "com.android.settings.InstalledAppDetails";
            intent.setClassName("com.android.settings", className);
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        return intent;
    }

    /**
     * Deletes every entry in the app's databases and shared_prefs directories except
     * crashhandler.xml, so the SQLite crash counter survives the wipe and the next crash still
     * sees it.
     */
    public static void clearAppData() {
        Context mContext = LauncherApplication.instance;
        String appDBDir = "/data/data/" + mContext.getPackageName() + "/databases";
        File appDB = new File(appDBDir);
        try
        {
            if (appDB.exists())
            {
                File[] files = appDB.listFiles();
                // If listFiles returns null, the NullPointerException is caught; a failed deletion
                // stops only this directory, and shared_prefs is still attempted.
                for (int i = 0; i < files.length; i++)
                {
                    org.apache.commons.io.FileUtils.forceDelete(files[i]);
                }
            }
        }
        catch (Exception e)
        {
            Log.i("ZQX", "Error on delete!");
        }
        String appTempDir = "/data/data/"+mContext.getPackageName()+"/shared_prefs";
        File appTemp = new File(appTempDir);
        try
        {
            if (appTemp.exists())
            {
                File[] files = appTemp.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    if(!files[i].getName().equals("crashhandler.xml")){
                        org.apache.commons.io.FileUtils.forceDelete(files[i]);
                    }
                }
            }
        }catch (Exception e)
        {
            Log.i("ZQX", "Error on delete!");
        }
    }


    /**
     * NEW_TASK lets the start work from a non-activity context; a failed start shows a long toast
     * instead of throwing.
     */
    void startIntentSafely(Intent intent, String packageName) {
        Context mContext = LauncherApplication.instance;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToastResource(mContext, IconUtilities.selectDxRomValue(R.string.activity_not_found_news, R.string.activity_not_found), Toast.LENGTH_LONG);
        }
    }

    /**
     * Reads the counter from the private crashhandler preferences, 0 when it was never written.
     */
    public static int getSqlCrashTimes() {
        Context mContext = LauncherApplication.instance;
        return mContext.getSharedPreferences("crashhandler", Context.MODE_PRIVATE).getInt("pref_sql_crash_times", 0);
    }

    /**
     * Read-then-write of the counter, committed synchronously so the value is stored before the
     * process is killed.
     */
    private void incrementSqlCrashTimes() {
        Context mContext = LauncherApplication.instance;
        SharedPreferences.Editor editor = mContext.getSharedPreferences("crashhandler", Context.MODE_PRIVATE).edit();
        editor.putInt("pref_sql_crash_times", getSqlCrashTimes() + 1);
        editor.commit();
    }

    /**
     * Sets the counter back to 0; until something calls this, every later SQLite crash takes the
     * wipe path.
     */
    public static void resetSqlCrashTimes() {
        Context mContext = LauncherApplication.instance;
        SharedPreferences.Editor editor = mContext.getSharedPreferences("crashhandler", Context.MODE_PRIVATE).edit();
        editor.putInt("pref_sql_crash_times", 0);
        editor.commit();
    }
}
