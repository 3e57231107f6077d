package com.daldato.launcher.exported;

/** A folder told which of its tabs was picked. */
public interface FolderCallback {
    void onTabSelected(int index);

    /** The folder starts binding its items. */
    default void onBindStart() {
    }

    /** The folder bound its items. */
    default void onBindFinish() {
    }
}
