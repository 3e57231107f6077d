package com.daldato.launcher.exported;

/** The app drawer's grid settings. */
public class DrawerSettings {

    private static final int DEFAULT_COLUMNS = 4;

    /** Apps in one row of the drawer. */
    public static int getColumnCount() {
        return DEFAULT_COLUMNS;
    }
}
