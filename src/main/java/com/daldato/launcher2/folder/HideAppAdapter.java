package com.daldato.launcher2.folder;

import android.content.Context;

import com.daldato.launcher2.select.AppSelectionAdapter;
import com.daldato.launcher2.workspace.AppInfo;

/** The drawer's apps, the hidden ones checked; checking an app hides it. */
public class HideAppAdapter extends AppSelectionAdapter {
    public HideAppAdapter(Context context) {
        super(context);
    }

    protected boolean isChecked(AppInfo info) {
        return info.hidden;
    }

    protected void onChecked(Object item, boolean isChecked) {
        ((AppInfo) item).setHidden(isChecked);
    }
}
