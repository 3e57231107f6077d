package com.daldato.launcher2.folder.update;

import android.content.Context;

import com.daldato.launcher2.select.SelectionAdapter;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.List;

/** The apps with updates; the ones whose updates are ignored are checked. */
public class IgnoreListAdapter extends SelectionAdapter {
    public IgnoreListAdapter(Context context) {
        super(context);
        List<String> ignored = AppPrefs.getUpdateIgnoreList(context);
        for (ShortcutInfo info : UpdateManager.getInstance(context).getItems()) {
            items.add(info);
            if (info.intent != null && info.intent.getComponent() != null
                    && ignored.contains(info.intent.getComponent().getPackageName())) {
                checked.add(info);
            }
        }
    }

    protected CharSequence getLabel(Object item) {
        return ((ShortcutInfo) item).title;
    }
}
