package com.baidu.dx.personalize.theme.localmanage;

import java.io.File;

/** Deletes the theme file of a theme app being uninstalled. */
class DeleteFileRunnable implements Runnable {
    final DeleteDialogListener owner;
    final File file;

    DeleteFileRunnable(DeleteDialogListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        file.delete();
    }
}
