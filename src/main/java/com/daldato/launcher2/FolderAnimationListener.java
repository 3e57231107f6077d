/*
 * Animation listener that reports a closed folder to the launcher once the animation ends. The
 * remaining callbacks are empty.
 */
package com.daldato.launcher2;

import android.view.View;
import android.view.animation.Animation;

import com.daldato.launcher2.drawer.DXAllApps;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.workspace.Workspace;

class FolderAnimationListener implements Animation.AnimationListener {
    final Launcher launcher;
    final boolean fromAllApps;
    final View view;
    final DXAllApps allApps;
    final Workspace workspace;

    FolderAnimationListener(Launcher _launcher, boolean bFromAllApps, View _view,
            DXAllApps _allApps, Workspace _workspace) {
        launcher = _launcher;
        fromAllApps = bFromAllApps;
        view = _view;
        allApps = _allApps;
        workspace = _workspace;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The Folder is passed to onFolderClosed together with allApps when it came from the app
        // drawer, and together with workspace otherwise. A view that is not a Folder leads to no
        // call in either case.
        if (fromAllApps) {
            if (view instanceof Folder) {
                launcher.onFolderClosed((Folder) view, allApps);
            }
        } else {
            if (view instanceof Folder) {
                launcher.onFolderClosed((Folder) view, workspace);
            }
        }
    }
}
