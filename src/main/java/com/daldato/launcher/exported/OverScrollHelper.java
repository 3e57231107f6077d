package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.workspace.Workspace;

/** Belongs to a workspace for its over-scroll. */
public class OverScrollHelper {
    private final Workspace workspace;

    public OverScrollHelper(Workspace workspace) {
        this.workspace = workspace;
    }
}
