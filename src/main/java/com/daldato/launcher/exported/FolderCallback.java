package com.daldato.launcher.exported;

/** A folder told which of its tabs was picked. */
public interface FolderCallback {
    void onTabSelected(int index);
}
