package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.LauncherContent;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Writes the rows of a default layout into the favorites table: apps, shortcuts, the launcher's
 * own 1x1 widgets, system app widgets, dock shortcuts and folders.
 */
final class FavoriteHelper {

    private static final String TAG = "FavoriteHelper";

    /** The launcher's own widgets, stored as itemType 10000 under the launcher's package. */
    static final String WIDGET_CLEANER = "widget_cleaner_1x1";
    static final String WIDGET_WALLPAPER = "widget_wallpaper_1x1";

    private FavoriteHelper() {
    }

    /** A launcher intent for a "package/class" component, or null when the text names none. */
    static Intent createIntent(String component) {
        ComponentName cn = component == null ? null : ComponentName.unflattenFromString(component);
        return cn == null ? null : IntentUtils.createMainIntent(cn);
    }

    /** An app shortcut; the row comes before the column. */
    static long insertShortcut(SQLiteDatabase db, int cellY, int cellX, Intent intent, String title, int screen) {
        ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screen);
        CellLayoutHelper.putCellPosition(values, cellX, cellY, 1, 1);
        values.put("title", title);
        values.put("intent", intent.toUri(0));
        values.put("itemType", ShortcutInfo.ITEM_TYPE_APPLICATION);
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values);
    }

    /** The app that starts the intent, placed at (x, y) of the screen; nothing when none does. */
    static boolean addShortcut(Context context, SQLiteDatabase db, Intent intent, int screen, int x, int y) {
        if (intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }
        return insertShortcut(db, y, x, intent, info.loadLabel(pm).toString(), screen) >= 0;
    }

    /** The app of a component, placed at (x, y) of the screen; nothing for a null component. */
    static boolean insertComponent(Context context, SQLiteDatabase db, ComponentName component, int screen, int x, int y) {
        return component != null && addShortcut(context, db, IntentUtils.createMainIntent(component), screen, x, y);
    }

    /** A favorite of the layout xml: the package's activity, or its launcher activity. */
    static boolean addFavorite(SQLiteDatabase db, ContentValues values, PackageManager pm, Intent intent,
                               String packageName, String className) {
        if (StringUtil.isEmpty(packageName)) {
            return false;
        }
        ComponentName cn = StringUtil.isEmpty(className) ? null : new ComponentName(packageName, className);
        ResolveInfo info = null;
        if (cn != null) {
            info = pm.resolveActivity(new Intent(intent).setComponent(cn), 0);
        }
        if (info == null) {
            Intent launch = pm.getLaunchIntentForPackage(packageName);
            if (launch == null || launch.getComponent() == null) {
                Log.w(TAG, "Unable to add favorite: " + packageName + "/" + className);
                return false;
            }
            cn = launch.getComponent();
            info = pm.resolveActivity(launch, 0);
        }
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        values.put("intent", intent.toUri(0));
        values.put("title", info == null ? packageName : info.loadLabel(pm).toString());
        values.put("itemType", ShortcutInfo.ITEM_TYPE_APPLICATION);
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values) >= 0;
    }

    /** The app of a component into the row in values. */
    static boolean addApp(Context context, SQLiteDatabase db, ContentValues values, ComponentName cn) {
        if (cn == null) {
            return false;
        }
        Intent intent = IntentUtils.createMainIntent(cn);
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }
        values.put("intent", intent.toUri(0));
        values.put("title", info.loadLabel(pm).toString());
        values.put("itemType", ShortcutInfo.ITEM_TYPE_APPLICATION);
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values) >= 0;
    }

    /** A shortcut of the layout xml: its uri, title and icon resource. */
    static boolean addShortcut(SQLiteDatabase db, ContentValues values, TypedArray a, Context context) {
        return insertIntentShortcut(db, values, a, context, ShortcutInfo.ITEM_TYPE_SHORTCUT);
    }

    /** One of the launcher's own shortcuts (itemType 2015): its action uri, title and icon. */
    static boolean addCustomShortcut(SQLiteDatabase db, ContentValues values, TypedArray a, Context context) {
        return insertIntentShortcut(db, values, a, context, 2015);
    }

    private static boolean insertIntentShortcut(SQLiteDatabase db, ContentValues values, TypedArray a,
                                                Context context, int itemType) {
        int iconResId = a.getResourceId(7, 0);
        int titleResId = a.getResourceId(8, 0);
        String uri = a.getString(9);
        if (iconResId == 0 || titleResId == 0 || uri == null) {
            Log.w(TAG, "Shortcut is missing title, icon or uri");
            return false;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            Log.w(TAG, "Shortcut has malformed uri: " + uri);
            return false;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        values.put("intent", intent.toUri(0));
        values.put("title", context.getString(titleResId));
        values.put("itemType", itemType);
        values.put("iconType", 0);
        values.put("iconPackage", context.getPackageName());
        values.put("iconResource", context.getResources().getResourceName(iconResId));
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values) >= 0;
    }

    /** A dock shortcut named by its title, or by its action when the title names none. */
    static boolean addDockShortcut(Context context, SQLiteDatabase db, ContentValues values, String type,
                                   String name, String action, int iconResId) {
        ShortcutInfo info = null;
        if (!StringUtil.isEmpty(name)) {
            info = DockItems.createDockItem(context, name);
        }
        if ((info == null || info.intent == null) && !StringUtil.isEmpty(action)) {
            info = DockItems.createActionItem(context, action);
        }
        if (info == null || info.intent == null) {
            return false;
        }
        return insertDockRow(context, db, values, type, info.title == null ? name : info.title.toString(),
                info.intent, iconResId, info.itemType);
    }

    /** A dock shortcut that sends its own action, titled by name and drawn with the given icon. */
    static boolean addActionDockShortcut(Context context, SQLiteDatabase db, ContentValues values, String type,
                                         String name, String action, int titleResId, int iconResId) {
        String title = titleResId != 0 ? context.getString(titleResId) : name;
        return insertDockRow(context, db, values, type, title, new Intent(action), iconResId, 2015);
    }

    private static boolean insertDockRow(Context context, SQLiteDatabase db, ContentValues values, String type,
                                         String title, Intent intent, int iconResId, int defaultType) {
        int itemType = defaultType;
        if (!StringUtil.isEmpty(type)) {
            try {
                itemType = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                // the default type stays
            }
        }
        values.put("container", -101);
        values.put("title", title);
        values.put("intent", intent.toUri(0));
        values.put("itemType", itemType);
        values.put("iconType", 0);
        if (iconResId != 0) {
            values.put("iconPackage", context.getPackageName());
            values.put("iconResource", context.getResources().getResourceName(iconResId));
        }
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values) >= 0;
    }

    /**
     * The launcher's special items by name: the recent running and recent installed folders
     * (itemType 2029 and 2030), titled by the string of the same name.
     */
    static boolean addAnything(String tag, Context context, SQLiteDatabase db, ContentValues values, String name) {
        int itemType;
        if ("folder_recent_running".equals(name)) {
            itemType = 2029;
        } else if ("folder_recent_installed".equals(name)) {
            itemType = 2030;
        } else {
            Log.w(TAG, "Unknown " + tag + ": " + name);
            return false;
        }
        int titleId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        values.put("title", titleId != 0 ? context.getString(titleId) : name);
        values.put("itemType", itemType);
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values) >= 0;
    }

    /** A folder of the installed preferred apps (camera, gallery, settings ...) at (x, y). */
    static void insertWorkspaceFolder(Context context, SQLiteDatabase db, int screen, int x, int y) {
        ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screen);
        CellLayoutHelper.putCellPosition(values, x, y, 1, 1);
        values.put("title", context.getString(R.string.folder_name));
        values.put("itemType", ShortcutInfo.ITEM_TYPE_FOLDER);
        long folderId = db.insert(LauncherContent.TABLE_FAVORITES, null, values);
        if (folderId < 0) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        int index = 0;
        for (String pkg : CellLayoutHelper.PREFERRED_PACKAGES) {
            Intent intent = IntentUtils.getLaunchIntent(context, pkg);
            ResolveInfo info = intent == null ? null : pm.resolveActivity(intent, 0);
            if (info == null) {
                continue;
            }
            values.clear();
            values.put("container", folderId);
            values.put("screen", index++);
            CellLayoutHelper.putCellPosition(values, 1, 1, 1, 1);
            values.put("title", info.loadLabel(pm).toString());
            values.put("intent", intent.toUri(0));
            values.put("itemType", ShortcutInfo.ITEM_TYPE_APPLICATION);
            db.insert(LauncherContent.TABLE_FAVORITES, null, values);
        }
    }

    /** The one-tap cleaner widget (1x1) at (x, y) of the screen. */
    static long addCleanerWidget(Context context, SQLiteDatabase db, int screen, int x, int y) {
        return insertLauncherWidget(context, db, screen, x, y, WIDGET_CLEANER);
    }

    /** The one-tap wallpaper switch widget (1x1) at (x, y) of the screen. */
    static long addWallpaperWidget(Context context, SQLiteDatabase db, int screen, int x, int y) {
        return insertLauncherWidget(context, db, screen, x, y, WIDGET_WALLPAPER);
    }

    private static long insertLauncherWidget(Context context, SQLiteDatabase db, int screen, int x, int y, String name) {
        ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screen);
        CellLayoutHelper.putCellPosition(values, x, y, 1, 1);
        values.put("itemType", 10000);
        values.put("iconPackage", context.getPackageName());
        values.put("iconResource", name);
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values);
    }

    /** The system search widget of the search app, when one is installed. */
    static boolean addSearchWidget(SQLiteDatabase db, ContentValues values, Context context, AppWidgetHost host) {
        ComponentName cn = findProvider(context, "com.google.android.googlequicksearchbox", "com.android.quicksearchbox");
        return cn != null && bindAppWidget(db, values, context, host, cn);
    }

    /** The system clock widget of the clock app, when one is installed. */
    static boolean addClockWidget(SQLiteDatabase db, ContentValues values, Context context, AppWidgetHost host) {
        ComponentName cn = findProvider(context, "com.android.deskclock", "com.android.alarmclock");
        return cn != null && bindAppWidget(db, values, context, host, cn);
    }

    /** An app widget of the layout xml at (cellX, cellY) with its span. */
    static boolean addAppWidget(SQLiteDatabase db, ContentValues values, PackageManager pm, int cellX, int cellY,
                                Context context, AppWidgetHost host, String packageName, String className,
                                int spanX, int spanY) {
        if (StringUtil.isEmpty(packageName) || StringUtil.isEmpty(className)) {
            return false;
        }
        ComponentName cn = new ComponentName(packageName, className);
        try {
            pm.getReceiverInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Can't find widget provider: " + cn);
            return false;
        }
        CellLayoutHelper.putCellPosition(values, cellX, cellY, spanX, spanY);
        return bindAppWidget(db, values, context, host, cn);
    }

    private static ComponentName findProvider(Context context, String... packages) {
        List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(context).getInstalledProviders();
        for (String pkg : packages) {
            for (AppWidgetProviderInfo info : providers) {
                if (info.provider != null && pkg.equals(info.provider.getPackageName())) {
                    return info.provider;
                }
            }
        }
        return null;
    }

    private static boolean bindAppWidget(SQLiteDatabase db, ContentValues values, Context context,
                                         AppWidgetHost host, ComponentName cn) {
        if (host == null) {
            return false;
        }
        int appWidgetId = host.allocateAppWidgetId();
        try {
            if (!AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(appWidgetId, cn)) {
                host.deleteAppWidgetId(appWidgetId);
                return false;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Problem allocating appWidgetId", e);
            host.deleteAppWidgetId(appWidgetId);
            return false;
        }
        values.put("itemType", ShortcutInfo.ITEM_TYPE_APPWIDGET);
        values.put("appWidgetId", appWidgetId);
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values) >= 0;
    }
}
