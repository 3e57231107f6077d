/*
 * Static helpers for the launcher: package and version queries through PackageManager, resource
 * lookups by name in the active theme package, default-home checks and switching, lock-screen
 * service discovery and ordering, bitmap decoding, scaling and drawer-background composition, and
 * small formatting and arithmetic helpers. Most methods catch their own failures and return null,
 * -1, false or an empty list rather than throwing. Theme lookups read the static
 * ThemeState.themePackage or ThemeConstants.themePackageName, and decodeBitmapResource and
 * expandStatusBar need LauncherApplication.instance to be set first. The lock-screen list is built
 * by getLockScreenPackages, which calls queryLockScreenPackages, then sortByInstallTime, which in
 * turn calls getInstallTime for each package.
 */
package com.daldato.launcher2.util;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.DXHome2;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.ThemeConstants;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.preference.DrawerPreferenceActivity;
import com.daldato.launcher2.workspace.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class LauncherUtils {

    /**
     * Lower bound of the speed divisor and base factor used by {@link #calcScaleLimit}.
     */
    private static final int MAX_SCALE_SPEED_THRESHOLD = 1500;
    /**
     * Multiplier applied in calcScaleLimit after the integer division, so it scales an already
     * truncated value.
     */
    private static final float SPEED_RATIO = 1.5f;

    /**
     * Boxed so that null can mean "not computed yet"; isMeizuDevice fills it on its first call and
     * reuses it afterwards.
     */
    private static Boolean isMeizuCache = null;

    public static boolean isMeizuDevice() {
        if (isMeizuCache == null) {
            // Case-sensitive substring test on Build.PRODUCT; Build values are fixed for the
            // process, so computing it once is enough.
            isMeizuCache = (Build.PRODUCT.indexOf("meizu") != -1);
        }
        return isMeizuCache;
    }

    /**
     * Puts a space before the parenthesis, unlike appendCount: "Mail" and 2 give "Mail (2)".
     */
    public static String formatWithIndex(String title, int index) {
        return title + " (" + index + ")";
    }

    public static int calcScaleLimit(int velocity, int screenWidth) {
        // Width is clamped to [1500, 3000], so small screens behave as 1500 and very wide ones as
        // 3000.
        screenWidth = Math.max(MAX_SCALE_SPEED_THRESHOLD, Math.abs(screenWidth));
        screenWidth = Math.min(3000, screenWidth);
        velocity = Math.abs(velocity);
        // The multiply and divide run in int before the float ratio: velocity 401 and width 2000
        // give 601500 / 2000 = 300 (truncated from 300.75), times 1.5 is 450; velocity 4000 and
        // width 1080 give 4000 * 1.5 = 6000, which is capped to 700 below.
        int becomePath = (int) (MAX_SCALE_SPEED_THRESHOLD * velocity / screenWidth * SPEED_RATIO);
        return Math.min(becomePath, 700);
    }

    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data;
            // any exception, including an unknown package, leaves the result at -1.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getAppVersionLabel(Context context) {
        String appVersionLabel = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            // Prefixes the localized R.string.version text to this app's own versionName; only
            // NameNotFoundException is caught, which leaves the result null.
            appVersionLabel = context.getText(R.string.version) + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }

        return appVersionLabel;
    }

    public static String getVersionName(Context context, String packageName) {
        String versionName = null;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            // Null for a missing package or for any other exception from the lookup.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    public static boolean isUpgraded(Context context) {
        // Compares the running build's version code with the one last stored in AppPrefs; an equal
        // code gives false, so this is true only after an install of a newer build.
        return LauncherApplication.versionCode > AppPrefs.getLastVersionCode(context);
    }

    public static String getVersionNameAndCode(Context context, String packageName) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            // Gives "name_code", such as "2.1_45"; a null versionName is concatenated as the text
            // "null".
            versionName = packageInfo.versionName + "_" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static boolean isCompatibleTheme(Context context) {
        // Both the theme check and the user's style preference must hold.
        return isIphone5Theme(context) && AppPrefs.isIphoneStyleEnabled(context);
    }

    public static String getLocalizedText(String textToLocalize) {
        String ret = textToLocalize;
        // Only text that starts with "{" is treated as a JSON map from language codes to strings;
        // null and plain text come back unchanged.
        if (textToLocalize != null && textToLocalize.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(textToLocalize);
                // Keyed by the bare language code from getLanguage: {"en":"Hi","fr":"Salut"} gives
                // "Salut" when the default language is "fr".
                ret = jsonObject.getString(getLanguage());
            } catch (Exception e) {
                // When the language key is missing, the JSON is parsed again and a fixed fallback
                // key is tried; if that also fails, ret still holds the original JSON text and
                // that is returned.
                try {
                    JSONObject jsonObject = new JSONObject(textToLocalize);
                    if ("zh_TW".equals(getLanguage()) || "zh_CN".equals(getLanguage())) {
                        ret = jsonObject.getString("zh");
                    } else {
                        ret = jsonObject.getString("en");
                    }
                } catch (Exception e1) {
                    if (ServerEnvironment.debugEnabled) {
                        Log.w("LauncherUtils", e);
                    }
                }

            }
        }

        return ret;
    }

    public static String getLanguage() {
        // Locale.getLanguage gives only the lowercase ISO language code, such as "en", with no
        // country part.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isEastEightZone() {
        // The raw offset ignores daylight saving, so only a zone whose standard offset is exactly
        // UTC+8 (28,800,000 ms) matches.
        return TimeZone.getDefault().getRawOffset() == 8 * 3600 * 1000;
    }

    public static Object invokeDrawMethod(Object canvas, String methodName, int asciId)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Looks up a public method taking (int, Paint) on the object's runtime class; if none
        // exists, NoSuchMethodException goes to the caller.
        Method method = canvas.getClass().getMethod(methodName, int.class, Paint.class);
        // The Paint argument is passed as null, and the method's result is returned boxed, or null
        // for a void method.
        return method.invoke(canvas, asciId, null);
    }

    public static boolean hasActivityInPackage(Context context, String packageName, String action) {
        try {
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
            // True as soon as at least one activity in the package answers the action; any
            // exception from the query gives false.
            if (mApps != null && mApps.size() > 0) {
                return true;
            }
        } catch (Exception ex) {

        }

        return false;
    }

    public static String getStringResource(Context context, String resIdName) {
        try {
            // Resolves the resource by name at runtime; getIdentifier returns 0 for an unknown
            // name, which leads to the null return.
            int id = context.getResources().getIdentifier(resIdName, "string",
                    context.getPackageName());
            if (id != 0) {
                return context.getResources().getString(id);
            }

        } catch (Resources.NotFoundException e) {
            ;
        }

        return null;
    }

    public static Drawable getDrawableResource(Context context, String resIdName) {
        try {
            int id = context.getResources().getIdentifier(resIdName, "drawable",
                    context.getPackageName());
            if (id != 0) {
                return context.getResources().getDrawable(id);
            }

        } catch (Resources.NotFoundException e) {
            ;
        }

        return null;
    }

    public static Drawable getDrawableFromPackage(Context context, String resIdName) {

        // Reads ThemeConstants.themePackageName, whereas getThemeDrawable reads
        // ThemeState.themePackage, so the two can answer from different packages.
        if (ThemeConstants.themePackageName == null) {
            return null;
        } else {
            try {

                // A context for the theme package gives access to its resources; a package that is
                // not installed throws NameNotFoundException, which is swallowed and yields null.
                Context c = context.createPackageContext(
                        ThemeConstants.themePackageName, Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
                // The identifier is resolved in the theme package's own namespace, so the name
                // must match a drawable that the theme itself ships.
                int id = c.getResources().getIdentifier(resIdName, "drawable",
                        ThemeConstants.themePackageName);

                if (id != 0) {
                    return c.getResources().getDrawable(id);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ;
            } catch (Resources.NotFoundException e) {
                ;
            }
        }
        return null;
    }

    /**
     * Reads an integer resource from the current theme package.
     */
    public static Integer getIntegerFromThemePackage(Context context, String resIdName) {
        // Stays null when no theme is set, the package is gone, or the theme has no integer with
        // this name.
        Integer result = null;

        if (ThemeState.themePackage == null) {
            ;
        } else {
            try {

                Context c = context.createPackageContext(ThemeState.themePackage,
                        Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
                int id = c.getResources().getIdentifier(resIdName, "integer",
                        ThemeState.themePackage);
                if (id != 0) {
                    int ret = c.getResources().getInteger(id);
                    result = new Integer(ret);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ;
            } catch (Resources.NotFoundException e) {
                ;
            }
        }
        return result;
    }

    public static Float getDimensionFromThemePackage(Context context, String resIdName) {
        // Same lookup as the integer variant, but with the "dimen" type; getDimension returns the
        // value in pixels for the current display.
        Float result = null;

        if (ThemeState.themePackage == null) {
            ;
        } else {
            try {

                Context c = context.createPackageContext(ThemeState.themePackage,
                        Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
                int id = c.getResources().getIdentifier(resIdName, "dimen",
                        ThemeState.themePackage);
                if (id != 0) {
                    float ret = c.getResources().getDimension(id);
                    result = new Float(ret);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ;
            } catch (Resources.NotFoundException e) {
                ;
            }
        }
        return result;
    }

    /** The theme's drawable named resIdName, or the launcher's own defaultResId when the theme has none. */
    public static Drawable getThemeDrawable(Context context, String resIdName, int defaultResId) {
        Drawable d = getThemeDrawable(context, resIdName);
        // The fallback is a resource of this app, so an invalid defaultResId throws
        // Resources.NotFoundException here instead of returning null.
        return d != null ? d : context.getResources().getDrawable(defaultResId);
    }

    public static Drawable getThemeDrawable(Context context, String resIdName) {

        // Null when no theme is active, so callers such as createThemeBackground supply their own
        // default.
        if (ThemeState.themePackage == null) {
            return null;
        } else {
            try {

                Context c = context.createPackageContext(ThemeState.themePackage,
                        Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
                int id = c.getResources().getIdentifier(resIdName, "drawable",
                        ThemeState.themePackage);

                if (id != 0) {
                    return c.getResources().getDrawable(id);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ;
            } catch (Resources.NotFoundException e) {
                ;
            }
        }
        return null;
    }

    public static Message obtainMessage(Handler handler, int what, Object object) {
        // Message.obtain takes a message from the system pool and targets it at the handler; the
        // caller still has to send it.
        Message msg = Message.obtain(handler, what);
        msg.obj = object;
        return msg;
    }

    public static Message obtainMessageWithRunnable(Handler handler, Runnable runnable,
            Object object) {
        // The runnable becomes the message callback, so the handler runs it instead of calling
        // handleMessage.
        Message msg = Message.obtain(handler, runnable);
        msg.obj = object;
        return msg;
    }

    public static String readAssetLocale(Context context) {
        String lc = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets()
                    .open("lc.txt"));
            bufReader = new BufferedReader(inputReader);
            // Only the first line of assets/lc.txt is read; a missing asset leaves lc as "", but
            // an empty asset makes readLine return null, and the trim then throws, so the method
            // returns null.
            lc = bufReader.readLine(); // only one line
            lc = lc.trim();
        } catch (Exception e) {
        } finally {
            // The reader is closed in finally, so the asset stream is released on the failure
            // paths too.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                }
            }
        }
        return lc;
    }

    public static void switchToLauncher(Context context, boolean refreshUi) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = getDefaultHomeComponent(context);
        // forced, or another package is the preferred home
        if (refreshUi || (componentName != null && !componentName.getPackageName().equals(context.getPackageName()))) {
            ComponentName cn = new ComponentName(context.getPackageName(),
                    DXHome2.class.getName());
            // DXHome2 must be enabled before the HOME intent is started so that the system
            // resolves home with this extra component present; the component is then put back to
            // its manifest default state.
            packageManager.setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(i);
            packageManager.setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            // After the HOME round trip, Launcher is opened directly so that this app ends up in
            // front.
            context.startActivity(new Intent(context, Launcher.class));
        }
    }

    public static ComponentName getDefaultHomeComponent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        // A null package filter returns preferred entries for all packages; the two lists are
        // filled in parallel, so index i pairs a filter with its component.
        packageManager.getPreferredActivities(intentFilters, activities, null);
        for (int i = 0; i < activities.size(); i++) {
            IntentFilter iF = intentFilters.get(i);
            // A match needs MAIN, HOME and DEFAULT; the first match is returned, and null means
            // that no preferred home is set.
            if (iF.hasAction(Intent.ACTION_MAIN) && iF.hasCategory(Intent.CATEGORY_HOME)
                    && iF.hasCategory(Intent.CATEGORY_DEFAULT)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static void clearDefaultHome(Context context) {
        try {
            // Drops every preferred-activity entry of this package; any Throwable, such as a
            // SecurityException, is ignored.
            context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        } catch (Throwable e) {
        }
    }

    public static boolean hasDefaultHomeFilter(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ComponentName> activities = new ArrayList<ComponentName>();

            List<IntentFilter> intentList = new ArrayList<IntentFilter>();
            // Only this package's preferred entries are read, and unlike getDefaultHomeComponent
            // the DEFAULT category is not required.
            packageManager.getPreferredActivities(intentList, activities, context.getPackageName());
            if (activities.size() > 0) {
                for (IntentFilter iF : intentList) {
                    if (iF.hasAction(Intent.ACTION_MAIN) && iF.hasCategory(Intent.CATEGORY_HOME)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    public static boolean hasSingleHomeActivity(Context context) {

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setAction(Intent.ACTION_MAIN);
        try {
            List<ResolveInfo> homeActivities = context.getPackageManager().queryIntentActivities(
                    intent, 0);
            // True only when exactly one activity answers MAIN/HOME; zero activities, several
            // activities, or a failed query all give false.
            if (homeActivities != null && homeActivities.size() == 1) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static void insertSorted(List list, Object object) {
        // The list must already be sorted in the elements' natural order. When the item is absent,
        // binarySearch returns -(insertion point) - 1: searching [1, 3, 5] for 4 gives -3, which
        // maps to index 2 and yields [1, 3, 4, 5].
        int resultIndex = Collections.binarySearch(list, object);
        if (resultIndex < 0) {
            resultIndex = -resultIndex - 1;
        }
        // An equal element found by the search has its index used as is, so the duplicate goes in
        // next to an equal one.
        list.add(resultIndex, object);
    }

    /** A folder title with its item count: "Games" and 5 give "Games(5)". */
    public static String appendCount(String title, int count) {
        return title + "(" + count + ")";
    }

    public static String capitalize(String title) {
        // Null and empty input both give ""; only the first character is upper-cased, in the
        // default locale, so "apple" gives "Apple".
        if (title == null || title.length() == 0) {
            return "";
        } else {
            return title.substring(0, 1).toUpperCase()
                    + title.substring(1);
        }
    }

    /**
     * Get the time of package install
     * 
     * @param ctx the context
     * @param pkg the package name
     * @return the install time
     */
    public static long getInstallTime(Context ctx, String pkg) {
        long installTime = 0;
        // PackageInfo.firstInstallTime exists only from API level 9, so older systems use the
        // last-modified time of the package's data directory.
        if (ThemeConstants.sdkVersion < 9) {
            try {

                File file = new File("/data/data/" + pkg);
                if (file.exists()) {
                    // Stays 0 when the directory does not exist.
                    installTime = file.lastModified();
                }

            } catch (Exception e) {
            }
        } else {

            PackageManager pm = ctx.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
                // Time in milliseconds since the epoch; a package unknown to PackageManager falls
                // back to the data-directory time below.
                installTime = packageInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                try {

                    File file = new File("/data/data/" + pkg);
                    if (file.exists()) {
                        installTime = file.lastModified();
                    }

                } catch (Exception e1) {
                }
            } catch (Exception e) {

            }
        }
        return installTime;
    }

    public static List getLockScreenPackages(Context context, boolean keyForNoLockScreen,
            boolean keyForAutoSwitch) {
        List<String> listLockscreenPackages = queryLockScreenPackages(context);

        if (keyForAutoSwitch) {
            try {
                // Sorting errors are swallowed, so the list may be left only partly reordered.
                sortByInstallTime(context, listLockscreenPackages);
            } catch (Exception e) {
            }
        }
        if (keyForNoLockScreen) {
            // The marker is appended after sorting, so when it is requested it is the last entry.
            listLockscreenPackages.add("no_lock_screen");
        }
        return listLockscreenPackages;
    }

    /**
     * Sort the lock screen package by install time, and the latest install package is the first one
     * 
     * @param ctx the context
     * @param listLockscreenPackages the package names to sort in place
     */
    private static void sortByInstallTime(Context ctx,
            List<String> listLockscreenPackages) {
        int count = listLockscreenPackages.size();
        // Caches each package's install time once instead of querying it on every comparison;
        // duplicate names share one entry.
        Map<String, Long> lockscreenInstallTime = new HashMap<String, Long>();
        for (int i = 0; i < count; i++) {
            lockscreenInstallTime.put(listLockscreenPackages.get(i),
                    getInstallTime(ctx, listLockscreenPackages.get(i).toString()));
        }

        // Selection sort, newest first: times A=5, B=9, C=7 give B, C, A. The strict > keeps the
        // earlier of two equal times in place.
        for (int i = 0; i < count - 1; i++) {
            int max = i;// index of the latest install time found so far
            for (int j = i + 1; j < count; j++) {
                if (lockscreenInstallTime.get(listLockscreenPackages.get(j)) > lockscreenInstallTime
                        .get(listLockscreenPackages.get(max)))
                    max = j;
            }
            // move the latest one to position i
            if (max != i) {
                String x = listLockscreenPackages.get(i);
                listLockscreenPackages.set(i, listLockscreenPackages.get(max));
                listLockscreenPackages.set(max, x);
            }
        }
    }

    public static List queryLockScreenPackages(Context context) {
        List<ResolveInfo> packageNames = null;
        try {
            Intent intent = new Intent("daldato.intent.action.LOCKSCREEN_START");
            PackageManager packageManager = context.getPackageManager();
            // Services declaring the lock-screen start action; a package with two such services
            // appears twice in the result.
            packageNames = packageManager.queryIntentServices(intent, 0);
        } catch (Exception e) {
            // A failed query gives an empty list instead of null, so the loop below runs zero
            // times.
            packageNames = new ArrayList<ResolveInfo>();
        }

        int count = packageNames.size();
        List<String> listLockscreenPackages = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            listLockscreenPackages.add(packageNames.get(i).serviceInfo.packageName);
        }
        return listLockscreenPackages;
    }

    public static String formatSize(long size) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        String text = "";
        float tempsize = 0f;
        // Below 0.1 KB (about 102 bytes) the raw byte count is shown with no unit: 50 gives "50".
        tempsize = size / 1024f;
        if (tempsize < 0.1f) {
            text = String.valueOf(size);
        } else {
            tempsize = tempsize / 1024f;
            // Values under 0.1 MB are shown in KB with at most one decimal: 5000 bytes give 4.88
            // KB, shown as "4.9K"; 2,000,000 bytes give 1.9 MB, shown as "1.9M". Digits follow the
            // default locale.
            if (tempsize < 0.1f) {
                tempsize = size / 1024f;
                text = numberFormat.format(tempsize) + "K";
            } else {
                text = numberFormat.format(tempsize) + "M";
            }
        }
        return text;
    }

    public static void decodeInBackground(Context context, Resources resources, int mResourceBitmap,
            Runnable mSetWallpaper) {
        // A new plain thread is started on each call and nothing is returned; the runnable is
        // handed to the task.
        new Thread(new WallpaperResourceTask(context, mResourceBitmap, resources, mSetWallpaper))
                .start();
    }

    public static Bitmap decodeScaledResource(Resources resources, int mResourceBitmap, int width,
            int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // inScaled false keeps the resource at its stored pixel size instead of scaling it to the
        // screen density.
        options.inScaled = false;

        Bitmap tmp = BitmapFactory.decodeResource(resources, mResourceBitmap, options);
        // Only the height is compared, so a bitmap with the right height but a different width is
        // returned unscaled.
        if (height != tmp.getHeight()) {
            return scaleBitmap(tmp, width, height);
        } else {
            return tmp;
        }
    }

    public static Bitmap scaleBitmap(Bitmap tmp, int width, int height) {
        return scaleBitmapWithConfig(tmp, width, height, tmp.getConfig());
    }

    public static Bitmap scaleBitmapWithConfig(Bitmap tmp, int width, int height, Bitmap.Config config) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, config);
        // Copies the source density so that the scaled bitmap is drawn at the same density as the
        // original.
        scaledBitmap.setDensity(tmp.getDensity());

        Canvas c = new Canvas(scaledBitmap);
        Paint p = new Paint();
        p.setDither(true);
        p.setAntiAlias(true);

        Rect from = new Rect(0, 0, tmp.getWidth(), tmp.getHeight());
        Rect to = new Rect(0, 0, width, height);

        // Stretches the whole source to the whole target with dithering and anti-aliasing; the
        // aspect ratio is not kept.
        c.drawBitmap(tmp, from, to, p);

        return scaledBitmap;
    }

    public static void processBitmapInBackground(Context context, final Bitmap mWallpaperChooserBitmap,
            Runnable processBitmap) {
        // Same pattern as decodeInBackground: a new thread runs the task, and the runnable goes to
        // it.
        new Thread(new WallpaperBitmapTask(context, mWallpaperChooserBitmap,
                processBitmap)).start();
    }

    /**
     * Add dialing and message icons to other activities.
     */
    public static List addContactShortcuts(Context context, List others, IconCache cache) {

        ComponentName componentCall = new ComponentName("com.daldato.contacts",
                "com.daldato.contacts.DialtactsActivity");
        ComponentName componentSMS = new ComponentName("com.daldato.contacts",
                "com.daldato.contacts.DialtactsSmsEntryActivity");
        Intent call = new Intent();
        // Explicit-component intents resolve only when that exact activity is installed and can be
        // started.
        call.setComponent(componentCall);
        Intent sms = new Intent();
        sms.setComponent(componentSMS);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> smsActivities = packageManager.queryIntentActivities(sms, 0);
        // The SMS entry is added before the dial entry, each at most once; the caller's list is
        // changed in place and also returned.
        if (smsActivities != null && smsActivities.size() > 0) {
            AppInfo componentInfo = new AppInfo(smsActivities.get(0), cache);
            cache.loadTitle(componentInfo, smsActivities.get(0));
            others.add(componentInfo);
        }

        List<ResolveInfo> callActivities = packageManager.queryIntentActivities(call, 0);
        if (callActivities != null && callActivities.size() > 0) {
            AppInfo componentInfo = new AppInfo(callActivities.get(0), cache);
            cache.loadTitle(componentInfo, callActivities.get(0));
            others.add(componentInfo);
        }
        return others;
    }

    public static List addContactActivities(Context context, List others) {

        ComponentName componentCall = new ComponentName("com.daldato.contacts",
                "com.daldato.contacts.DialtactsActivity");
        ComponentName componentSMS = new ComponentName("com.daldato.contacts",
                "com.daldato.contacts.DialtactsSmsEntryActivity");
        Intent call = new Intent();
        call.setComponent(componentCall);
        Intent sms = new Intent();
        sms.setComponent(componentSMS);

        PackageManager packageManager = context.getPackageManager();
        // Same lookup as addContactShortcuts, but the raw ResolveInfo objects go into the list
        // instead of AppInfo wrappers.
        List smsActivities = packageManager.queryIntentActivities(sms, 0);
        if (smsActivities != null && smsActivities.size() > 0) {
            others.add(smsActivities.get(0));
        }

        List callActivities = packageManager.queryIntentActivities(call, 0);
        if (callActivities != null && callActivities.size() > 0) {
            others.add(callActivities.get(0));
        }
        return others;
    }

    public static void killCurrentProcess() {
        // Ends this app's own process at once, without the normal lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isServiceAvailable(Context context, String packageName, String className) {
        boolean retValue = false;
        try {
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
            // True when the explicitly named service resolves; any exception gives false.
            retValue = list.size() > 0;
        } catch (Exception e) {
            return false;
        }
        return retValue;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        // Null or empty names give false without querying PackageManager.
        if (packageName != null && !"".equals(packageName)) {
            try {
                // getApplicationInfo throws NameNotFoundException for a missing package, which is
                // caught and turned into false.
                result = context.getPackageManager().getApplicationInfo(packageName, 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        }
        return result;
    }

    public static boolean isActivityAvailable(Context context, String packageName, String className) {
        boolean retValue = false;
        try {
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            // True when the explicitly named activity resolves; any exception gives false.
            retValue = list.size() > 0;
        } catch (Exception e) {
            return false;
        }
        return retValue;
    }

    public static Bitmap decodeBitmapResource(int resId) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Decoded at native pixel size, then tagged with the device density so that drawing does
        // not rescale it. Requires LauncherApplication.instance to be set.
        decodeOptions.inScaled = false;
        Bitmap wallpaperImage = BitmapFactory.decodeResource(LauncherApplication.instance
                .getResources(), resId, decodeOptions);
        wallpaperImage.setDensity(LauncherApplication.instance.getResources().getDisplayMetrics().densityDpi);
        return wallpaperImage;
    }

    /**
     * '%' operation may get a negative result in a modulo operation, so we need to call this function to get a positive
     * result.
     */
    public static int floorMod(int x, int y) {
        // y must be positive and must not be 0, or % throws ArithmeticException. For example, -7 %
        // 3 is -1, and adding 3 gives 2.
        int r = x % y;
        return r < 0 ? r + y : r;
    }

    /**
     * Milliseconds for a scroll of delta pixels: one per pixel up to 600, and no longer than the
     * fling's velocity (pixels per second) needs to cover it, but at least 100.
     */
    public static int computeScrollDuration(int delta, int velocity) {
        int distance = Math.abs(delta);
        int duration = Math.min(distance, 600);
        int speed = Math.abs(velocity);
        if (speed > 0) {
            // Delta 900 with velocity 3000 gives 1000 * 900 / 3000 = 300, so the result is 300;
            // delta 50 with velocity 5000 gives 10, raised to 100, but the distance cap of 50
            // wins. A velocity of 0 skips this bound.
            duration = Math.min(duration, Math.max(100, 1000 * distance / speed));
        }
        return duration;
    }

    public static Drawable scaleDrawable(Context context, Drawable drawable, int width, int height) {
        try {
            // A drawable that already has the requested intrinsic size is returned unchanged.
            if (drawable.getIntrinsicWidth() == width && drawable.getIntrinsicHeight() == height) {
                return drawable;
            }

            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                // Scaled without filtering (the false flag); other drawable types, and any
                // exception, give back the original drawable unscaled.
                return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b, width, height, false));
            } else if (drawable instanceof BitmapHolderDrawable) {
                Bitmap b = ((BitmapHolderDrawable) drawable).getBitmap();
                return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b, width, height, false));
            }
        } catch (Exception ex) {
        }
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back its own bitmap, so changing the result also changes the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getBounds().width();
        int height = drawable.getBounds().height();
        // Unset bounds fall back to the intrinsic size, and the drawable's bounds are changed to
        // match.
        if (width <= 0) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isLockScreenInstalled(Context context, String packageName) {
        boolean retValue = false;
        try {
            Intent intent = new Intent("daldato.intent.action.LOCKSCREEN_START");
            intent.setPackage(packageName);
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
            // True when the given package declares a service for the lock-screen start action; any
            // exception gives false.
            if (list != null && list.size() > 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
        }
        return retValue;
    }

    /**
     * check if the current model is not ZTE N600.
     */
    public static boolean isNotZteModel() {
        // A null Build.MODEL counts as "not the listed model".
        return Build.MODEL == null || !Build.MODEL.equals("ZTE-C N600");
    }

    public static void expandStatusBar() {
        // Looks up the status bar service by its name; expandNotificationsPanel opens the
        // notification shade when the service is available.
        StatusBarManager expander = (StatusBarManager) LauncherApplication.instance.getSystemService("statusbar");
        if (expander != null) {
            expander.expandNotificationsPanel();
        }
    }

    public static Bitmap getDrawerBackground(Launcher launcher, View drawerView) {
        String drawerBackgroundMode = AppPrefs.getDrawerBackgroundMode(launcher
                .getApplicationContext());
        Bitmap bgTemp = null;

        // Mode "0" is the theme image, "1" a translucent tint, "2" a user-chosen file; any other
        // value, such as null, leaves bgTemp null.
        if ("0".equals(drawerBackgroundMode)) {
            bgTemp = createThemeBackground(launcher, drawerView);
        } else if ("1".equals(drawerBackgroundMode)) {// transparent background
            bgTemp = createTransparentBackground(launcher, drawerView);
        } else if ("2".equals(drawerBackgroundMode)) {
            String path = DrawerPreferenceActivity.getCustomBackgroundPath(launcher
                    .getApplicationContext());
            bgTemp = loadBitmapFromFile(launcher, path);
        }

        // the background image can not be found.
        if (bgTemp == null) {
            // Any missing source falls back to the theme image and resets the preference to "0",
            // so later calls do not retry the failed source.
            bgTemp = LauncherUtils.createThemeBackground(launcher, drawerView);
            AppPrefs.setDrawerBackgroundMode(launcher.getApplicationContext(), "0");
        }

        // An opaque bitmap that already matches the view size is returned as is; anything else is
        // composited onto a bitmap of the view's size.
        if (bgTemp.hasAlpha() || bgTemp.getWidth() != drawerView.getWidth()
                || bgTemp.getHeight() != drawerView.getHeight()) {
            if (drawerView.getWidth() <= 0) {
                // A view not yet laid out has width 0, so null is returned instead of creating an
                // empty bitmap.
                return null;
            }
            Bitmap retValue = Bitmap.createBitmap(drawerView.getWidth(), drawerView
                    .getHeight(), launcher.usesArgbBitmap() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas c = new Canvas(retValue);

            // add workspace background
            launcher.drawBackground(c);
            final Rect src = new Rect(0, 0, bgTemp.getWidth(), bgTemp.getHeight());
            final Rect dst = new Rect(0, 0, drawerView.getWidth(), drawerView.getHeight());

            Paint p = new Paint();
            p.setDither(true);
            // Stretches the image over the whole view: the 1x1 tint pixel becomes a full-screen
            // overlay.
            c.drawBitmap(bgTemp, src, dst, p);
            bgTemp = retValue;
        }
        return bgTemp;
    }

    private static Bitmap createTransparentBackground(Launcher launcher, View drawerView) {
        Bitmap bgTemp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A single black pixel at alpha 166 of 255 (about 65% opaque); hasAlpha is true, so
        // getDrawerBackground always composites and stretches it.
        bgTemp.eraseColor(Color.argb(166, 0, 0, 0));
        return bgTemp;
    }

    public static Bitmap loadBitmapFromFile(Launcher launcher, String path) {
        IconUtilities.getWorkspaceHeight(false);
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
        } catch (Exception e) {
            // A file that cannot be opened gives null; decodeStream also returns null for data it
            // cannot decode, and the caller treats both cases the same way.
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        options.inDensity = 120;
        Bitmap image = null;
        image = BitmapFactory.decodeStream(stream, null, options);
        try {
            stream.close();
        } catch (IOException e) {
        }
        return image;
    }

    private static Bitmap createThemeBackground(Launcher launcher, View drawerView) {
        Drawable drawable = getThemeDrawable(launcher, "dx_drawer_bckground");
        if (drawable == null) {
            drawable = launcher.getResources().getDrawable(R.drawable.dx_drawer_bckground);
        }
        // Clears the view's own background as a side effect, so the returned bitmap becomes the
        // only drawer backdrop.
        drawerView.setBackgroundDrawable(null);
        // Returns the drawable's own bitmap, not a copy.
        Bitmap bgTemp = ((BitmapDrawable) drawable).getBitmap();
        return bgTemp;
    }

    public static boolean isOldIphoneTheme(Context context, String themePackage) {

        if ("com.daldato.app.theme.dx_theme.iphone".equals(themePackage)) {
            // Matches one fixed theme package only when its installed version code is above a
            // fixed threshold; a missing package reports -1, which gives false.
            if (getVersionCode(context, themePackage) > 523) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIphone5Theme(Context context) {
        // True for the newer fixed theme package, or for the older one past its version threshold.
        return "com.daldato.app.theme.dx_theme.iphone5".equals(ThemeState.themePackage)
                || isOldIphoneTheme(context, ThemeState.themePackage);
    }

    /**
     * Destroys all bitmap cached by this view and all its children.
     * 
     * @param root The root of the draw cache.
     */
    public static void destroyDrawingCacheRecursive(View root) {
        if (root != null) {
            root.destroyDrawingCache();
            if (root instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) root;
                int total = vg.getChildCount();
                for (int i = 0; i < total; i++) {
                    View v = vg.getChildAt(i);
                    if (v != null) {
                        // Depth-first over the whole subtree; null children are skipped.
                        destroyDrawingCacheRecursive(v);
                    }
                }
            }
        }
    }
}
