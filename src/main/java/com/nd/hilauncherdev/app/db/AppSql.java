/*
 * Builds SQL statement strings for the AppTable, AppRecomTable and AppUpgradeTable tables by
 * formatting values straight into the text. quote doubles single quotes, so the value it's becomes
 * it''s inside a quoted literal. A null value passes through as null, and String.format renders it
 * as the text null. Each method only returns a string; callers run it.
 */
package com.nd.hilauncherdev.app.db;

import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

public class AppSql {

    private static String quote(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }

    /**
     * 查询最近启动的应用
     */
    public static String selectRecentLimit(int limitNu) {
        // Selects visible rows with type 0 and sub_type 2, newest time first. For example,
        // selectRecentLimit(5) ends with "order by time desc limit 5".
        return String.format("SELECT * from AppTable where type = %d and sub_type = %d and ishidden != 1 order by %s  desc limit %d"
                , 0, 2
                , "time", limitNu);
    }

    /**
     * The sub_type column gets the DrawerItem's type, or 2 for any other ShortcutInfo.
     * componentName must be non-null, since both of its names are read. A null title is stored as
     * an empty string.
     */
    public static String insertApp(ShortcutInfo info) {
        int type;
        if (info instanceof DrawerItem) {
            type = ((DrawerItem) info).getType();
        } else {
            type = 2;
        }
        return String.format(
                "insert into AppTable(%s, %s, %s, %s, %s, %s, %s) values('%s', '%s', '%s', %d, %d, %d, %d)",
                "pck", "cls", "tit", "pos", "time", "issys", "sub_type",
                quote(info.componentName.getPackageName()),
                quote(info.componentName.getClassName()),
                info.title == null ? "" : (StringUtil.toSqlValue(info.title.toString())),
                info.position,
                info.time,
                info.isSystem,
                type);
    }

    public static class RecommendAppSql {
        public static String insertRecommend(RecommendManager.RecommendItem item) {
            // size is placed without quotes, so a null size becomes the SQL keyword null rather
            // than the text 'null'.
            return String.format("insert into AppRecomTable(name,pkg,icon,desc,size,type)" +
                            " values('%s','%s','%s','%s',%s,'%s')",
                    quote(item.name), quote(item.pkg), quote(item.iconUrl), quote(item.desc), item.size,
                    quote(item.type));
        }

        public static String deleteByType(String type) {
            return String.format("delete from AppRecomTable where type = '%s'", quote(type));
        }

        public static String selectByType(String type) {
            return String.format("select * from AppRecomTable where type = '%s'", quote(type));
        }

        public static String selectByPkg(String pkg) {
            return String.format("select * from AppRecomTable where pkg = '%s'", quote(pkg));
        }

        public static String deleteByPkg(String pkg) {
            return String.format("delete from AppRecomTable where pkg = '%s'", quote(pkg));
        }
    }


    public static class UpgradeAppSql {
        public static String insertUpgrade(AppUpgradeManager.AppUpgradeEntry entry) {
            return String.format("insert into AppUpgradeTable"
                            +"(name,pkg,upgrade_url,state,version) values('%s','%s','%s','%s',%d)"
                    , quote(entry.name), quote(entry.packageName), quote(entry.upgradeUrl)
                    , quote(entry.state), entry.version);
        }

        /**
         * Removes every entry for the package at or below the given version. For example, version
         * 30 removes rows with versions 30, 29 and lower.
         */
        public static String deleteOlderUpgrade(String pkg, int version) {
            return String.format("delete from AppUpgradeTable where "
                            + "%s = '%s' and %s <= %d "
                    , "pkg", quote(pkg), "version", version);
        }
    }
}
