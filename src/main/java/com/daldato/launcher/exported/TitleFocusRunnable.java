package com.daldato.launcher.exported;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daldato.launcher.customicon.RenameAppActivity;

/** Focuses the app rename dialog's title box and opens the soft keyboard on it. */
public class TitleFocusRunnable implements Runnable {
    private final RenameAppActivity activity;

    public TitleFocusRunnable(RenameAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText edit = RenameAppActivity.getTitleEditText(activity);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
