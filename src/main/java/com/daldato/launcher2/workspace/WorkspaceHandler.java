/*
 * Routes messages to a Workspace: what 0 calls handleDragIcon with arg1, and any other code is
 * ignored.
 */
package com.daldato.launcher2.workspace;

import android.os.Handler;
import android.os.Message;

class WorkspaceHandler extends Handler {
    final Workspace workspace;

    WorkspaceHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            this.workspace.handleDragIcon(msg.arg1);
            break;
        default:
            break;
        }
    }
}
