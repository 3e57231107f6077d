/*
 * Stores and looks up the chosen default app for each intent type in the app_default_launcher
 * table, and opens web pages through the app's own resolver or X5Launcher activity. Each database
 * helper opens a LauncherDbHelper, matches app_intent with a LIKE substring pattern, prints and
 * swallows exceptions, and closes the cursor and helper in finally. The shortcut constants are
 * intent URIs in the #Intent;...;end form that target AppResolverSelectActivity with
 * is_always_select false.
 */
package com.nd.hilauncherdev.settings.assit;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;
import com.nd.hilauncherdev.app.activity.X5Launcher;
import com.nd.hilauncherdev.launcher.data.db.LauncherDbHelper;

public class DefaultAppAssit {

    //默认应用类型
    public static final String DB_VALUE_DEFAULT_SMS = "91launcher_type_sms";
    /**
     * These type keys are stored in app_intent and matched as substrings, so a key contained
     * inside another key would match both rows.
     */
    public static final String DB_VALUE_DEFAULT_PHONE = "91launcher_type_dial";
    public static final String DB_VALUE_DEFAULT_CONTACTS = "91launcher_type_contacts";
    public static final String DB_VALUE_DEFAULT_BROWSER = "91launcher_type_browser";

    public static final String URI_SMS_PREFIX = "content://mms-sms/";
    public static final String URI_PHONE_PREFIX = "action=android.intent.action.DIAL";
    public static final String URI_CONTACTS_PREFIX = "content://com.android.contacts/contacts";
    public static final String URI_BROWSER_PREFIX = "http://www.google.com";
    /**
     * In this intent URI form, the text before #Intent is the data, and the clauses set the
     * action, the launch flags, the target component and the boolean (B.) extra is_always_select.
     */
    public static final String SMS_SHORTCUT_URI = URI_SMS_PREFIX
            + "#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;"
            + "B.is_always_select=false;" + "end";
    /**
     * There is no data part here: the prefix supplies the action clause right after #Intent;.
     */
    public static final String PHONE_SHORTCUT_URI = "#Intent;" + URI_PHONE_PREFIX
            + ";launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;"
            + "B.is_always_select=false;" + "end";
    public static final String CONTACTS_SHORTCUT_URI = URI_CONTACTS_PREFIX
            + "#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;"
            + "B.is_always_select=false;" + "end";
    public static final String BROWSER_SHORTCUT_URI = URI_BROWSER_PREFIX
            + "#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;"
            + "B.is_always_select=false;" + "end";

    /**
     * 通过intent的类型，保存所启动的应用包名与类名到数据库中
     *
     * @param context Context
     * @param appPkg  指定应用包名
     * @param appCls  指定应用类名
     * @param type    待保存的intent内容
     */
    public static void saveDefaultApp(Context context, String appPkg,
                                      String appCls, String type) {

        // open sits outside the try, so a failure to open reaches the caller; later errors are
        // only printed.
        LauncherDbHelper dbHelper = LauncherDbHelper.open(context);
        Cursor cr = null;
        try {
            // The type is wrapped in % wildcards, so any stored app_intent containing it counts as
            // a match; for example, type abc matches a stored xabcx.
            cr = dbHelper
                    .query(
                            "select * from app_default_launcher where app_intent like ?",
                            new String[]{"%" + type + "%"});
            if (cr != null && cr.getCount() > 0) {
                // Every matching row is updated, not just one. With no match, a new row is
                // inserted whose app_intent is exactly type.
                dbHelper
                        .execSQL(
                                "update app_default_launcher set app_pkg = ?, app_cls = ? where app_intent like ?",
                                new String[]{appPkg, appCls, "%" + type + "%"});
            } else {
                dbHelper.execSQL("insert into app_default_launcher (app_intent, app_pkg, app_cls) values (?, ?, ?)",
                        new String[]{type, appPkg, appCls});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }

            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 清除指定类型的默认程序数据
     *
     * @param context Context
     * @param type    intent类型
     */
    public static void clearDefaultAppByType(Context context, String type) {
        LauncherDbHelper dbHelper = LauncherDbHelper.open(context);
        try {
            // Deletes every row whose app_intent contains type.
            dbHelper.execSQL("delete from app_default_launcher where app_intent like ?", new String[]{"%" + type + "%"});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * 清除数据库中的所有默认程序数据
     *
     * @param context Context
     */
    public static void clearDefaultApp(Context context) {
        LauncherDbHelper dbHelper = LauncherDbHelper.open(context);
        try {
            // Removes all rows regardless of type.
            dbHelper.execSQL("delete from app_default_launcher");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * @param context Context
     * @param type    传入的URI
     * @return 返回一组字符串，分别应为包名,类名
     */
    public static String[] getDefaultAppByType(Context context, String type) {
        LauncherDbHelper dbHelper = null;
        Cursor cursor = null;
        try {
            // Here open is inside the try, so a failure to open also ends with the null result.
            dbHelper = LauncherDbHelper.open(context);
            cursor = dbHelper.query("select * from app_default_launcher where app_intent like ?", new String[]{"%" + type + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                String[] arr = new String[2];
                // Only the first matching row is read. finally still closes the cursor and helper
                // after this return, once both strings have been extracted.
                cursor.moveToFirst();
                arr[0] = cursor.getString(cursor.getColumnIndex("app_pkg"));
                arr[1] = cursor.getString(cursor.getColumnIndex("app_cls"));
                return arr;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        // null means no matching row or an error.
        return null;
    }

    // --------------------------------------------------------------
    // 打开网址逻辑入口

    /**
     * 打开网址，统一由此入口，根据不同启动参数来打开网址
     *
     * @param context Context
     * @param url     网址
     * @param from    入口来源
     */
    public static void startBrowserActivity(Context context, String url,
                                            String from) {

        try {
            // The fixed browser URI is the intent data, and the real address travels in the url
            // extra. FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(URI_BROWSER_PREFIX));
            intent.setClass(context, AppResolverSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("from", from);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBrowserActivityForNav(Context context, String url,
                                                  String siteId, boolean isHistory) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(URI_BROWSER_PREFIX));
            intent.setClass(context, AppResolverSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("from", "from_nav");
            // Statistics extras are added only when siteId is non-null; otherwise isHistory is not
            // sent.
            if (siteId != null) {
                intent.putExtra("stat_site_id", siteId);
                intent.putExtra("stat_is_history", isHistory);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBrowserForX5Logic(Context context, String url,
                                              String from, int index) {
        try {
            // Targets X5Launcher with no data URI, and index is passed as loc.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, X5Launcher.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("loc", index);
            intent.putExtra("from", from);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
