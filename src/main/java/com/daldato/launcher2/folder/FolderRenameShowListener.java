/*
 * Puts a folder header into rename mode. It hides the title, action button and icon, shows the
 * editor and confirm button, focuses the editor and opens the soft keyboard for it.
 */
package com.daldato.launcher2.folder;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.stat.UserBehaviourStats;

class FolderRenameShowListener implements View.OnClickListener {
    final UserFolder folder;

    FolderRenameShowListener(UserFolder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        this.folder.titleView.setVisibility(View.GONE);
        this.folder.titleActionButton.setVisibility(View.GONE);
        this.folder.titleIcon.setVisibility(View.GONE);
        this.folder.titleEditor.setVisibility(View.VISIBLE);
        this.folder.titleConfirmButton.setVisibility(View.VISIBLE);
        this.folder.titleEditor.requestFocus();
        ((InputMethodManager) this.folder.getContext().getSystemService("input_method")).showSoftInput(this.folder.titleEditor, 0);
        // A usage event with code 137 and an empty label is reported only when debug is enabled.
        if (ServerEnvironment.debugEnabled) {
            UserBehaviourStats.reportEvent(137, "");
        }
    }
}
