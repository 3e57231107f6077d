package com.nd.hilauncherdev.launcher;

import android.view.View;

/** The close button of the folder style dialog. */
class StyleDialogCloseListener implements View.OnClickListener {

    final PopupShortcutMenu menu;

    StyleDialogCloseListener(PopupShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (menu.dialog != null) {
            menu.dialog.dismiss();
        }
    }
}
