package com.daldato.launcher2.webapp;

import android.content.DialogInterface;

/** Yes in the delete dialog: the bookmark at the position goes. */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final WebAppMenuBookmarkFragment fragment;
    final int position;

    ConfirmDeleteListener(WebAppMenuBookmarkFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteBookmark(position);
    }
}
