package com.nd.hilauncherdev.launcher.info;

import android.content.Intent;

/**
 * A shortcut on the workspace or dock that is not an installed app's own entry: a web link, an
 * apk to download, or an action of the launcher.
 */
public class ShortcutItemInfo extends ShortcutInfo {

    /** The container the shortcut was added to before it was placed. */
    public long containerId = NO_ID;
    /** The web address the shortcut opens, if it is a link. */
    public String url;
    /** The apk the shortcut installs, if it is a download. */
    public String apk;

    public ShortcutItemInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    public Intent getIntent() {
        return intent;
    }

    public CharSequence getTitle() {
        return title;
    }
}
