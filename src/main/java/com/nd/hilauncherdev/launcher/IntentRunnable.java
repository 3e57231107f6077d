package com.nd.hilauncherdev.launcher;

import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Starts an app once the workspace has scrolled back from its last screen (Workspace.handleIntent). */
class IntentRunnable implements Runnable {

    final Workspace workspace;
    final Intent intent;

    IntentRunnable(Workspace workspace, Intent intent) {
        this.workspace = workspace;
        this.intent = intent;
    }

    @Override
    public void run() {
        ActivityHelper.startActivitySafely(workspace.getContext(), intent);
        workspace.refreshLayout();
    }
}
