package com.nd.hilauncherdev.kitset.fileselector;

import android.view.View;

/**
 * The screen that opens a FileSelectDialog takes the picked file here.
 */
public interface FileSelectListener {

    /** A file was picked: view is the dialog's list, selection the File. */
    Object onFileSelected(View view, Object selection);
}
