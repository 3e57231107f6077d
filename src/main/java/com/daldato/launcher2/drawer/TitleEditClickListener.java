package com.daldato.launcher2.drawer;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the drawer folder's title or edit image swaps the title for the editor and its save
 * button.
 */
class TitleEditClickListener implements View.OnClickListener {
    final DrawerUserFolder folder;

    TitleEditClickListener(DrawerUserFolder folder) {
        this.folder = folder;
    }

    public void onClick(View view) {
        this.folder.titleView2.setVisibility(View.GONE);
        this.folder.editImage.setVisibility(View.GONE);
        this.folder.titleEditor.setText(this.folder.info.title);
        this.folder.titleEditor.setVisibility(View.VISIBLE);
        this.folder.saveButton.setVisibility(View.VISIBLE);
        this.folder.titleEditor.requestFocus();
        this.folder.inputMethodManager.showSoftInput(this.folder.titleEditor,
                InputMethodManager.SHOW_IMPLICIT);
    }
}
