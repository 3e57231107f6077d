package com.daldato.launcher2.taskkiller;

import android.view.View;

/** Where the task killer's ring, button and title stand in its cell, in pixels. */
class IconLayout {
    final View owner;
    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int paddingBottom;
    int drawablePadding;
    /** The ring's left edge in the cell. */
    int leftMargin;
    String title;
    /** The title's left edge, worked out by TaskKillerView.bind. */
    int titleX;

    IconLayout(View owner) {
        this.owner = owner;
    }
}
