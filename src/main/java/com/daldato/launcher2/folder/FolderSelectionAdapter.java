package com.daldato.launcher2.folder;

import android.content.ComponentName;
import android.content.Context;

import com.daldato.launcher2.select.AppSelectionAdapter;
import com.daldato.launcher2.workspace.AppInfo;

/**
 * The drawer's apps to put in a folder: those already in folder folderId are checked, or, for a
 * new folder, the app it is made from (appComponent).
 */
public class FolderSelectionAdapter extends AppSelectionAdapter {
    final int folderId;
    final ComponentName appComponent;

    public FolderSelectionAdapter(Context context, int folderId, String folderTitle, int container,
            ComponentName appComponent, String appTitle) {
        super(context);
        this.folderId = folderId;
        this.appComponent = appComponent;
        for (Object item : items) {
            AppInfo info = (AppInfo) item;
            if ((folderId > 0 && info.folderId == folderId)
                    || (appComponent != null && appComponent.equals(info.componentName))) {
                checked.add(info);
            }
        }
    }

    protected boolean isChecked(AppInfo info) {
        return false;
    }
}
