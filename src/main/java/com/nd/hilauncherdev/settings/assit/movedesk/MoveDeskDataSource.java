package com.nd.hilauncherdev.settings.assit.movedesk;

import java.util.Map;

/**
 * The desktop being brought over: which home it comes from, its items by screen, and the move
 * itself.
 */
public interface MoveDeskDataSource {

    /** The home the user chose. */
    void onResult(HomeItem home);

    /** Reads the chosen home's desktop (off the main thread); throws when it can't be read. */
    void perform() throws Exception;

    /** The desktop read: screen index (0, 1, ...) to its items (MoveDeskItemData). */
    Map getScreens();

    /** The items that will be brought over, by screen (the editable preview removes the widgets that fail). */
    Map getPrimaryItems();

    /** The desktop as it was read, by screen (the editable preview records widget ids in it too; LauncherDeskSource's one map). */
    Map getSecondaryItems();

    int getColumns();

    int getRows();

    /** Puts the desktop read into this launcher, mainScreen the screen it opens on (off the main thread). */
    void importInto(int mainScreen) throws Exception;

    /** Lets go of what was read. */
    void complete();
}
