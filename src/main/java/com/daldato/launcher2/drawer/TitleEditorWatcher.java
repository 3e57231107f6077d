package com.daldato.launcher2.drawer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Makes the drawer folder's title editor save on its "done" key, like the save button.
 */
class TitleEditorWatcher implements TextView.OnEditorActionListener {
    final DrawerUserFolder folder;

    TitleEditorWatcher(DrawerUserFolder folder) {
        this.folder = folder;
        folder.titleEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        folder.titleEditor.setOnEditorActionListener(this);
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            new SaveTitleClickListener(this.folder).onClick(this.folder.saveButton);
            return true;
        }
        return false;
    }
}
