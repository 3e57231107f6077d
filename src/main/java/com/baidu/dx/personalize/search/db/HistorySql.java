/*
 * Builds SQL strings for the search history table by putting values inline, doubling single quotes
 * in the keyword so it stays one string literal.
 */
package com.baidu.dx.personalize.search.db;

/**
 * 搜索历史记录数据库管理语句
 */
public class HistorySql {

    public static String selectEntryQuery(String entry) {
        return String.format("select * from ThemeSearchEntryHistory where entryName = '%s'", escape(entry));
    }

    public static String insertEntryQuery(String entry, long time) {
        return String.format("insert into ThemeSearchEntryHistory(entryName,searchTime) values('%s','%s')", escape(entry), time);
    }

    public static String updateEntryQuery(String entry, long time) {
        return String.format("update ThemeSearchEntryHistory set searchTime='%s' where entryName='%s'", time, escape(entry));
    }

    // 转义单引号，避免关键词破坏SQL语句
    private static String escape(String entry) {
        // For example, it's becomes it''s; a null entry stays null, and String.format writes it as
        // the text null.
        return entry == null ? null : entry.replace("'", "''");
    }
}
