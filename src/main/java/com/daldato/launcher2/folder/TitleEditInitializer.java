package com.daldato.launcher2.folder;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Makes the title editor's "done" key save the title like the save button.
 */
class TitleEditInitializer implements TextView.OnEditorActionListener {
    final UserFolder folder;

    TitleEditInitializer(UserFolder folder) {
        this.folder = folder;
        folder.titleEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        folder.titleEditor.setOnEditorActionListener(this);
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            new SaveClickListener(this.folder).onClick(this.folder.saveButton);
            return true;
        }
        return false;
    }
}
