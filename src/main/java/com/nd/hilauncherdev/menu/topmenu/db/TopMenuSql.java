package com.nd.hilauncherdev.menu.topmenu.db;

/** The top menu's card table (DoutiqueRes) in the app database. */
public final class TopMenuSql {

    private TopMenuSql() {
    }

    /** A version 6 database lacks the cards' action columns, which version 7 added. */
    public static final String[] UPGRADE_SQLS = {
            "ALTER TABLE 'DoutiqueRes' ADD COLUMN 'action' TEXT",
            "ALTER TABLE 'DoutiqueRes' ADD COLUMN 'actionpre' TEXT"
    };
}
