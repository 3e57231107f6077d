package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.drag.DeskTopBar;

/** The refused item's picture is back: the item's own view shows again. */
public class ReturnAnimationCallback implements Runnable {
    private final DeskTopBar bar;
    private final DragObject dragObject;

    public ReturnAnimationCallback(DeskTopBar bar, DragObject dragObject) {
        this.bar = bar;
        this.dragObject = dragObject;
    }

    @Override
    public void run() {
        if (dragObject.dragInfo instanceof ItemInfo && ((ItemInfo) dragObject.dragInfo).getView() != null) {
            ((ItemInfo) dragObject.dragInfo).getView().setVisibility(View.VISIBLE);
        }
    }
}
