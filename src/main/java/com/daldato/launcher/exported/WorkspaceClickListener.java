package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.WorkspaceView;

/** The "+" page of the shrunk home screen was tapped: a screen is added before it. */
public class WorkspaceClickListener implements View.OnClickListener {
    private final WorkspaceView view;

    public WorkspaceClickListener(WorkspaceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (WorkspaceView.isSpringLoaded(view) && view.addScreen()) {
            DeskSettings.setScreenCount(view.getChildCount() - 1);
            view.refreshDeleteButtons();
        }
    }
}
