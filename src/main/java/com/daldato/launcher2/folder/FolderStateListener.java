/*
 * Single no-argument callback for a state change.
 */
package com.daldato.launcher2.folder;

public interface FolderStateListener {
    void onStateChanged();
}
