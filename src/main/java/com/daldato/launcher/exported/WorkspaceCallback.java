package com.daldato.launcher.exported;

/** Called when a workspace's pages start moving (resume callbacks) or come to rest (pause callbacks). */
public interface WorkspaceCallback {
    void onEvent();
}
