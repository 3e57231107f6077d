package com.daldato.launcher2.folder.unusual;

import android.content.Context;

import com.daldato.launcher2.select.AppSelectionAdapter;
import com.daldato.launcher2.workspace.AppInfo;

/** The drawer's apps for the rarely-used folder: the ones never started (rank 0) outside a folder are checked. */
public class UnusualFolderAdapter extends AppSelectionAdapter {
    public UnusualFolderAdapter(Context context) {
        super(context);
    }

    protected boolean isChecked(AppInfo info) {
        return info.rank == 0 && info.folderId == -1 && !info.hidden;
    }
}
