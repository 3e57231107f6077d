package com.daldato.launcher2.folder;

import android.content.ContentValues;

import com.daldato.launcher2.workspace.ShortcutInfo;

/**
 * Folder record holding its shortcuts plus an optional password lock.
 */
public class FolderInfo extends FolderInfo2 {
    /** The drawer category of the folder it was made from. */
    public int category;

    public FolderInfo() {
        this.itemType = 2;
    }

    public void addItem(ShortcutInfo info) {
        this.contents.add(info);
    }

    /**
     * Writes title, lock flag ("1" or "0") and password. A null title throws here, and the contents
     * list is not written.
     */
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("title", this.title.toString());
        values.put("encrypted", this.passwordLocked ? "1" : "0");
        values.put("password", this.password);
    }
}
