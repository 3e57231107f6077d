/*
 * Pairs a shortcut with a title and a label; setTitle sets label to the title followed by the
 * shortcut's title, for example "New " and "Mail" give "New Mail", and item must be set first.
 */
package com.nd.hilauncherdev.framework.pending;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

public class LabelledItem {

    public String title;
    public String label;

    public ShortcutInfo item;
    public boolean dirty = false;

    public void setTitle(String title) {
        this.title = title;
        this.label = title + item.title;
    }
}
