/*
 * Holds the AppTable CREATE statement, whose trailing %1$s slot lets callers append extra column
 * definitions, and builds the statement that bumps a row's usage count.
 */
package com.nd.hilauncherdev.app.db;

/**
 * 应用表结构
 */
public class AppTableSchema {

    public static String createTableSql = "CREATE TABLE IF NOT EXISTS 'AppTable'" +
            " (" +
            "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "'pck' varchar(100) NOT NULL, " +
            "'cls' varchar(100) NOT NULL, " +
            "'tit' varchar(100) NOT NULL, " +
            "'scr' INTEGER default 0, " +
            "'pos' INTEGER, " +
            "'con' INTEGER default 0, " +
            "'type' INTEGER default 0, " +
            "'time' INTEGER, " +
            "'used' INTEGER default 0, " +
            "'cellx' INTEGER default 0, " +
            "'celly' INTEGER default 0, " +
            "'pinyin' varchar(100), " +
            "'issys' INTEGER default 0, " +
            "'ishidden' INTEGER default 0, " +
            "'first_use_time' INTEGER default 0, " +
            "'last_use_time' INTEGER default 0%1$s" + ")";

    /**
     * 更新使用次数
     */
    public static String buildUpdateUsedSql(String pck, String cls) {
        // Increments used on every row matching both package and class; apostrophes in either
        // value are doubled first.
        return String.format("update AppTable set used = used + 1 where pck = '%s' and cls = '%s'", quote(pck), quote(cls));
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal; null passes through unchanged.
     */
    private static String quote(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
