/*
 * Holds the theme shop's side of its exchange with the launcher: static senders of request
 * broadcasts, a receiver for the launcher's replies, and small getters and setters over the
 * shopdataprefs preferences file. Apply and install requests carry the action strings that
 * OnlineThemeOperateAssit dispatches on. The reply to an install, response.theme.apt.install,
 * comes back to handleReceive, which records the local theme id against the server id in
 * ThemeApplier and DownloadManager. Theme downloads queue on one shared single-thread executor.
 * Persisted values live in shopdataprefs, while shopActive exists only in this process's memory.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.module.ModuleItem;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeShopV3LauncherExAPI extends HiBroadcastStaticReceiver {

    /**
     * Created once in the static block and shared by every executeTask call.
     */
    private static ExecutorService executor = null;

    /** True while the shop's main screen (ThemeShopV2MainActivity) is up; the screen sets it. */
    static boolean shopActive = false;

    static {
        // A pool of one thread runs downloads one at a time in the order they were queued, so a
        // running download delays the next one.
        executor = Executors.newFixedThreadPool(1);
    }

    public static void executeTask(final Context context, String name, String type, String serverThemeID, String thumbUrl, String url) {
        executor.execute(new ThemeDownloadTask(name, type, context, serverThemeID, thumbUrl, url));
    }

    /** True while the theme shop's account is signed in; the sign-in service sets it. */
    public static boolean isLoggedIn(Context context) {
        // Reads the flag written by setLoggedIn; it is false when never set.
        return context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE).getBoolean("loggedIn", false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        // apply writes to disk asynchronously, unlike the commit calls in the other setters, which
        // block until the write finishes.
        context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE).edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public static void sendApplyTheme(Context context, String themeID) {
        Intent intent = new Intent("com.daldato.dxhome.request.theme.apply");
        // setPackage keeps the broadcast inside this app. The action is the one
        // OnlineThemeOperateAssit handles by applying the given theme id.
        intent.setPackage(context.getPackageName());
        intent.putExtra("themeid", themeID);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    public static void sendApplyThemeWithName(Context context, String themeID, String themename, String serverThemeID) {
        Intent intent = new Intent("com.daldato.dxhome.request.theme.apply");
        intent.setPackage(context.getPackageName());
        intent.putExtra("themeid", themeID);
        // Passing themeID "-1" with a name makes the receiver look up the id by name, apply it,
        // and broadcast it back with serverThemeID.
        intent.putExtra("themeName", themename);
        intent.putExtra("serverThemeID", serverThemeID);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    /**
     * Asks the launcher to install the downloaded theme file at aptPath and apply it, off the
     * shop's screen; the launcher answers with "response.theme.apt.install" naming its theme id.
     */
    public static void applyThemeInBackground(Context context, String aptPath, String serverThemeID,
            String themeName, String thumbUrl, String url) {
        // Matches the install branch of OnlineThemeOperateAssit, which hands this whole intent,
        // path and shop details included, to InstallTask.
        Intent intent = new Intent("com.daldato.dxhome.request.theme.apt.install");
        intent.setPackage(context.getPackageName());
        intent.putExtra("path", aptPath);
        intent.putExtra("serverThemeID", serverThemeID);
        intent.putExtra("themeName", themeName);
        intent.putExtra("thumbUrl", thumbUrl);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    /** Applies a downloaded theme: by its launcher id once installed, else from its file. */
    public static void sendApplyThemeBroadcastWithServerId(Context context, String aptPath,
            String localThemeID, String serverThemeID) {
        // A null or empty local id means the theme is known only by its file; for example,
        // localThemeID "" sends the install request for aptPath. The name and other details are
        // passed as null on either path.
        if (localThemeID != null && localThemeID.length() > 0) {
            sendApplyThemeWithName(context, localThemeID, null, serverThemeID);
        } else {
            applyThemeInBackground(context, aptPath, serverThemeID, null, null, null);
        }
    }

    public static void sendDeleteTheme(Context context, String themeID) {
        // Unlike the apply senders, this intent is not limited to this package.
        Intent intent = new Intent("com.daldato.dxhome.request.theme.delete");
        intent.putExtra("themeid", themeID);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }


    @Override
    public void handleReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // ShopUtils is initialized for every incoming action, before the action is matched.
        ShopUtils.initialize(ShopUtils.getContext());
        // The three action checks are separate ifs, not an else chain, but their strings differ,
        // so one intent runs at most one of them.
        if ("com.daldato.dxhome.request.theme.delete.downlog".equals(action)) {
            String themeKey = intent.getStringExtra("themeid");
            // A missing id becomes an empty string, so deleteDownloadLog gets a non-null key.
            if (themeKey == null) {
                themeKey = "";
            }
            try {
                ThemeApplier.getInstance(context).deleteDownloadLog(context, themeKey);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if ("com.daldato.dxhome.response.theme.apt.install".equalsIgnoreCase(action)) {
            try {
                String serverThemeID = intent.getStringExtra("serverThemeID");
                String themeid = intent.getStringExtra("themeid");
                // As above, a missing themeid becomes "" before it is recorded.
                if (themeid == null) {
                    themeid = "";
                }
                // The local id is recorded against the server id in two ThemeApplier calls and
                // then in DownloadManager. An exception in any step skips the remaining steps and
                // is only printed.
                ThemeApplier.getInstance(context).markInstalled(context, serverThemeID, themeid);
                ThemeApplier.getInstance(context).updateThemeId(serverThemeID, themeid);

                DownloadManager.updateInstalledTheme(context, serverThemeID, themeid);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if ("com.daldato.dxhome.THEME_MARKET_EXIT_ACTION"
                .equalsIgnoreCase(action)) {
            // Concatenating with "" turns a missing parameter into the text "null". So an exit
            // broadcast that names no package, or names another package, ends this process with
            // System.exit(0); only one naming this package is ignored.
            String from = "" + intent.getStringExtra("com.daldato.dxhome.THEME_MARKET_EXIT_ACTION_PKGNAME_PARAM");
            String myExitAction = "" + context.getPackageName();
            if (!myExitAction.equals(from)) {
                System.exit(0);
            }
        }
    }

    public static boolean isShopReady(Context context) {
        // The context is not read; the answer is the in-memory flag of this process.
        return shopActive;
    }

    public static long getLastLoadingShowDaytime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        // Returns 0 until a time has been stored; the unit is whatever setLastLoadingShowDaytime
        // was given.
        return sp.getLong("theme_last_loading_show_daytime", 0l);
    }

    public static String getLastLoadingIndex(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        // Returns an empty string until setLastLoadingIndex has stored a value.
        return sp.getString("theme_last_loading_index", "");
    }

    public static void setLastLoadingShowDaytime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("theme_last_loading_show_daytime", time);
        // commit blocks until the value is written to disk.
        editor.commit();
    }

    public static void setLastLoadingIndex(Context context, String index) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("theme_last_loading_index", index);
        editor.commit();
    }

    public static void setProcessId(Context context, int processId) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("processId", processId);
        editor.commit();
    }

    public static boolean isAutoLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        // Returns false unless the key has been stored as true.
        return sp.getBoolean("isAutoLogin", false);
    }

    public static void setLoadingImg(Context context, String loadImg) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loadingImg", loadImg);
        editor.commit();
    }

    public static String getLoadingImg(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        return sp.getString("loadingImg", "");
    }

    public static boolean isAlertThemeAppDown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        // Defaults to true, so the alert stays on until setAlertThemeAppDown stores false.
        return sp.getBoolean("isAlertThemeAppDown", true);
    }

    public static void setAlertThemeAppDown(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isAlertThemeAppDown", value);
        editor.commit();
    }

    public static void applyModule(final Context context, String moduleid, String modulekey) {
        // Builds the same single type-1 item as the receiver's module.apply branch, but applies it
        // with the caller's context and false as the last argument, then broadcasts the
        // module-list refresh.
        ModuleItem item = new ModuleItem();
        item.setModuleId(moduleid);
        item.setModuleKey(modulekey);
        item.setType(1);
        List<ModuleItem> list = new ArrayList<ModuleItem>();
        list.add(item);
        ThemeManager.getInstance().applyModules(context, list, null, false);

        Intent panda_intent = new Intent("nd.panda.module.list.refresh");
        context.sendBroadcast(panda_intent);
    }

    public static boolean isVideoWallpaperVolumeEnabled(Context context) {
        // Opens shopdataprefs with MODE_MULTI_PROCESS, which makes getSharedPreferences reload the
        // file so a value written by another process is read. The getter and setter must keep the
        // same key string.
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("is_vide_opaper_detail_volumn_enable", false);
    }

    public static void setVideoWallpaperVolumeEnabled(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("shopdataprefs", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_vide_opaper_detail_volumn_enable", enable);
        editor.commit();
    }

    /** Whether this build holds the third theme shop (the personalize screens). */
    public static boolean isThemeShopV3Available(Context context) {
        Intent intent = new Intent(context, com.baidu.dx.personalize.PersonalizeActivityGroup.class);
        // resolveActivity returns null when no activity is declared for PersonalizeActivityGroup,
        // and this method then returns false.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
