package com.daldato.launcher.exported;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.daldato.launcher.folder.FolderRenameActivity;

/** Opens the soft keyboard on the folder rename dialog's title box. */
public class ShowKeyboardTask implements Runnable {
    private final FolderRenameActivity activity;

    public ShowKeyboardTask(FolderRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(FolderRenameActivity.getFolderTitleEdit(activity), InputMethodManager.SHOW_IMPLICIT);
    }
}
