package com.daldato.launcher2.folder;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-item view state for a folder row; the position and span fields stay at -1 until assigned.
 */
class FolderViewHolder {

    int workspaceScreen = -1;

    int cellX = -1;

    int cellY = -1;

    int spanX = -1;

    int spanY = -1;

    Intent intent;

    long id;

    TextView titleView;

    TextView subtitleView;

    ImageView iconView;

    int iconWidth;

    int iconHeight;

    boolean expanded;
}
