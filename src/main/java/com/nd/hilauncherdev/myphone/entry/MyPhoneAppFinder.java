/*
 * Builds launcher shortcuts for the phone's built-in feature screens and finds them by activity
 * class. Each AppFeature pairs an activity class name with an EntryProvider, and each provider
 * calls back into one of the static factories here. findEntries walks the features in a fixed
 * order: with no filter it collects every non-null entry, and with a ComponentName filter it stops
 * at the first feature whose class name matches. getAllEntries and both findEntry overloads pass
 * their input to that walk.
 */
package com.nd.hilauncherdev.myphone.entry;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.dx.notify.R;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.hilauncherdev.app.iconcache.ToggleShortcutFactory;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找MyPhone应用图标信息
 */

public class MyPhoneAppFinder {

    /**
     * Builds one feature's shortcut. An implementation may return null, and findEntries then adds
     * nothing for that feature.
     */
    interface EntryProvider {
        ShortcutInfo createEntry(Context context);
    }

    /**
     * The factories set their intent target from getClassName, so the class they launch is the
     * same string that lookups match against.
     */
    private enum AppFeature {
        FLOW_MONITORING("com.nd.hilauncherdev.myphone.nettraffic.FlowMonitoringActivity", new FlowMonitoringEntryProvider()),
        RUNNING("com.nd.hilauncherdev.myphone.mycleaner.MyCleanerActivity", new RunningEntryProvider()),
        BACKUP("com.nd.hilauncherdev.myphone.backup.MyBackupActivity", new BackupEntryProvider()),
        THEME_SHOP(ThemeShopMainActivity.class.getName(), new ThemeShopEntryProvider()),
        /**
         * 隐私空间
         */
        PRIVACY_ZONE("com.nd.hilauncherdev.privatezone.EntranceActivity", new PrivacyZoneEntryProvider());

        private String className;
        private EntryProvider provider;

        private AppFeature(String className, EntryProvider provider) {
            this.className = className;
            this.provider = provider;
        }

        public EntryProvider getProvider() {
            return provider;
        }

        public String getClassName() {
            return className;
        }
    }

    /**
     * A null filter makes findEntries try every feature. The list then holds flow monitoring,
     * running, backup and theme shop, in that order, and the privacy zone contributes nothing.
     */
    public static List getAllEntries(Context context) {
        return findEntries(context, null);
    }

    /**
     * The true result only stops the caller's chain. With a filter, a matching feature is built
     * and ends the search even if its provider returns null. Without a filter, the entry is always
     * built and false is returned, so the next feature is tried.
     */
    private static boolean addEntryIfMatch(List list, ComponentName filter, String className, Context context, AppFeature feature, boolean includeInAll) {
        if (filter != null && !className.equals(feature.getClassName())) {
            return false;
        }
        ShortcutInfo entry = feature.getProvider().createEntry(context);
        if (entry != null) {
            list.add(entry);
        }
        return filter != null;
    }

    private static List findEntries(Context context, ComponentName filter) {
        String className = null;
        if (filter != null) {
            className = filter.getClassName();
            // A filter with no class name gives null rather than an empty list, and findEntry
            // treats that as no match.
            if (className == null) {
                return null;
            }
        }

        List list = new ArrayList();
        // Example: with a filter for the backup activity, flow monitoring and running fail the
        // match, backup matches and its entry is added, and the chain stops with one item.
        if (addEntryIfMatch(list, filter, className, context, AppFeature.FLOW_MONITORING, true)) {
            // 流量监听
        } else if (addEntryIfMatch(list, filter, className, context, AppFeature.RUNNING, true)) {
            // 手机加速
        } else if (addEntryIfMatch(list, filter, className, context, AppFeature.BACKUP, true)) {
            // 应用备份
        } else if (addEntryIfMatch(list, filter, className, context, AppFeature.THEME_SHOP, false)) {
            // 主题商店
        } else if (addEntryIfMatch(list, filter, className, context, AppFeature.PRIVACY_ZONE, true)) {

        }

        return list;
    }

    public static ShortcutInfo findEntry(Context context, Intent intent) {
        // An intent with no component passes a null filter, so every entry is collected and flow
        // monitoring, the first, is returned.
        return intent != null ? findEntry(context, intent.getComponent()) : null;
    }

    public static ShortcutInfo findEntry(Context context, ComponentName component) {
        List entries = findEntries(context, component);
        // A filtered search holds at most one entry. The result is null for no match, for a null
        // class name, or for a matched provider that returns null.
        if (entries != null && entries.size() > 0) {
            return (ShortcutInfo)entries.get(0);
        }
        return null;
    }

    // 手机加速
    static ShortcutInfo createRunningEntry(Context context) {
        ShortcutInfo entry = new ShortcutInfo();
        // The icon key is the activity's class name lower-cased with dots turned into underscores,
        // the same pattern the other factories use.
        entry.iconBitmap = ToggleShortcutFactory.loadItemIcon(entry, null, "com_nd_hilauncherdev_myphone_mycleaner_mycleaneractivity");
        entry.title = context.getText(R.string.mycleaner_title_name);

        Intent intent = new Intent();
        intent.setClassName(context, AppFeature.RUNNING.getClassName());
        entry.intent = intent;
        // componentName is taken from the intent so it stays equal to the class set just above.
        entry.componentName = entry.intent.getComponent();
        entry.itemType = 2012;
        return entry;
    }

    // 应用备份
    static ShortcutInfo createBackupEntry(Context context) {
        ShortcutInfo entry = new ShortcutInfo();
        entry.iconBitmap = ToggleShortcutFactory.loadItemIcon(entry, null, "com_nd_hilauncherdev_myphone_backup_mybackupactivity");
        entry.title = context.getText(R.string.myphone_backup);

        Intent intent = new Intent();
        intent.setClassName(context, AppFeature.BACKUP.getClassName());
        entry.intent = intent;
        entry.componentName = entry.intent.getComponent();
        entry.itemType = 2012;
        return entry;
    }

    // 主题商店
    public static ShortcutInfo createThemeShopEntry(Context context) {
        ShortcutInfo entry = new ShortcutInfo();
        entry.iconBitmap = ToggleShortcutFactory.loadItemIcon(entry, null, "com_nd_android_pandahome2_manage_shop_themeshopmainactivity");
        entry.title = context.getText(com.daldato.dxhome.R.string.theme_shop_v2_app_name);

        Intent intent = new Intent();
        entry.intent = intent;
        // Here the intent is stored on the entry before its class is set. Both refer to the same
        // object, so the result is the same as in the other factories.
        entry.intent.setClassName(context, AppFeature.THEME_SHOP.getClassName());
        entry.componentName = entry.intent.getComponent();
        entry.itemType = 2012;
        return entry;
    }

    // 隐私空间
    public static ShortcutInfo createPrivacyZoneEntry(Context context) {
        return null;
    }

    /** The edit panel's single "my phone" cell: the first of the phone's features, flow monitoring. */
    public static ShortcutInfo createMyPhoneShortcut(Context context) {
        return createFlowMonitoringEntry(context);
    }

    // 流量监听
    static ShortcutInfo createFlowMonitoringEntry(Context context) {
        ShortcutInfo entry = new ShortcutInfo();
        entry.iconBitmap = ToggleShortcutFactory.loadItemIcon(entry, null, "com_nd_hilauncherdev_myphone_nettraffic_flowmonitoringactivity");
        entry.title = context.getText(R.string.myflow_monitoring);

        Intent intent = new Intent();
        intent.setClassName(context, AppFeature.FLOW_MONITORING.getClassName());
        entry.intent = intent;
        entry.componentName = entry.intent.getComponent();
        entry.itemType = 2012;
        return entry;
    }

    public static boolean isBatteryEntry(ShortcutInfo entry) {
        return entry != null && entry.componentName != null  ? "com.nd.hilauncherdev.myphone.battery.mybattery.MyBatteryActivity".equals(entry.componentName.getClassName() ) : false; 
    }
}
