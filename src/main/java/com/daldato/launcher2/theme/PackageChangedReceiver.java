/*
 * Handles package add, remove, change and replace broadcasts. Packages under the theme prefix
 * start BackgroundWoker when removed, or trigger an unzip-assets broadcast and a ThemeStats record
 * when added. Other packages are recorded in ThemeStats, and removing the stored lock-screen
 * package either restores the default launcher or resets that setting. A replaced package's icons
 * are marked dirty in IconCache, or saved to preferences when no cache instance exists.
 */
package com.daldato.launcher2.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.stat.ThemeStats;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.icon.IconCache;

public class PackageChangedReceiver extends BroadcastReceiver {

    /**
     * Prefix that marks theme packages; the match below appends a dot to it.
     */
    private static String themePackagePrefix = "com.daldato.app.theme.dx_theme";
    private static String backgroundServiceAction = "ACTION_BACKGROUND_SERVICE";

    @Override
    public void onReceive(Context context, final Intent intent) {
        // An action that matches none of the branches does nothing.
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Package broadcasts carry a "package:<name>" data URI, so the scheme-specific part is
            // the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            // True when this removal or add is one half of an update; defaults to false when
            // absent.
            boolean replacing = intent.getBooleanExtra(
                    Intent.EXTRA_REPLACING, false);

            if (packageName == null || packageName.length() == 0) {
                return;
            }

            // The trailing dot limits matches to packages under the prefix.
            // "com.daldato.app.theme.dx_theme.a" matches; "com.daldato.app.theme.dx_themeA"
            // and the bare prefix do not.
            if (packageName.startsWith(themePackagePrefix + ".")) {
                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // Removing a theme passes cmd 0 and the package name to BackgroundWoker and
                    // returns without recording stats.
                    Intent serviceIntent = new Intent(context,
                            BackgroundWoker.class);
                    serviceIntent.putExtra("cmd", 0);
                    serviceIntent.putExtra("package", packageName);
                    context.startService(serviceIntent);
                    return;
                } 
                else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    if (packageName.startsWith("com.daldato.app.theme.dx_theme")) {
                        Intent themeIntent = new Intent();
                        // Adding a theme sends the unzip action as a broadcast, then records the
                        // theme in ThemeStats.
                        themeIntent.setAction("com.daldato.theme.action.UNZIP_ASSETS");
                        context.sendBroadcast(themeIntent);
                        ThemeStats.recordThemeAdded(packageName, 1);
                    }
                }
            } 
            else {
                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // Every non-theme removal is recorded before the lock-screen check.
                    ThemeStats.recordPackageEvent(packageName, 2);

                    if (packageName.equals(AppPrefs.getLockScreenPackage(context))) {
                        // During an update the stored lock-screen package is kept and the default
                        // launcher is restored; a full uninstall replaces the setting instead.
                        if (replacing) {
                            Launcher.restoreDefaultLauncher(context);
                        } 
                        else {
                            // The fallback value depends on isDxRomDevice.
                            AppPrefs.setLockScreenPackage(context,
                                    IconUtilities.isDxRomDevice() ? "com.daldato.lockscreen_threepoint"
                                            : "no_lock_screen");
                        }
                    }
                } 
                else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // Updates and fresh installs are recorded with different codes.
                    if (replacing) {
                        ThemeStats.recordPackageEvent(packageName, 3);
                    } 
                    else {
                        ThemeStats.recordPackageEvent(packageName, 1);
                    }
                }
            }
        }
        else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();

            if (packageName != null && !"".equals(packageName)) {
                // With a live cache the package is marked dirty directly; otherwise its name is
                // stored as both key and value, so repeated updates leave a single entry.
                if (IconCache.isInstantiated()) {
                    IconCache.getInstance(context).markDirty(packageName);
                }
                else {
                    SharedPreferences.Editor editor = context.getSharedPreferences("dirty_icons", Context.MODE_PRIVATE).edit();
                    editor.putString(packageName, packageName);
                    // commit writes synchronously, so the entry is saved before onReceive returns.
                    editor.commit();
                }
            }
        }
    }
}
