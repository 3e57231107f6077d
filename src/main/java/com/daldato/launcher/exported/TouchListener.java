package com.daldato.launcher.exported;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher.view.container.allapps.WorkspaceListView;

/** Keeps the app list's touch state: active from a finger down on a cell until it lifts or the gesture is cancelled. */
public class TouchListener implements View.OnTouchListener {
    private final WorkspaceListView view;

    public TouchListener(WorkspaceListView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                WorkspaceListView.setTouchActive(view, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                WorkspaceListView.setTouchActive(view, false);
                break;
            default:
                break;
        }
        return false;
    }
}
