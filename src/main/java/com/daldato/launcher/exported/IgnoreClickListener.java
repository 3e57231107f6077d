package com.daldato.launcher.exported;

import android.content.Context;
import android.view.View;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** "Ignore": the selected updates' apps are left out of the lists from now on, and the lists load again. */
public class IgnoreClickListener implements View.OnClickListener {
    private final UpdateFolderView view;

    public IgnoreClickListener(UpdateFolderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        android.content.SharedPreferences prefs = v.getContext().getSharedPreferences("style_update", Context.MODE_PRIVATE);
        Set<String> ignored = new HashSet<String>(prefs.getStringSet("update_ignored", new HashSet<String>()));
        for (List list : new List[] {UpdateFolderView.accessFrequentList(view), UpdateFolderView.accessUselessList(view)}) {
            for (Object o : list) {
                ItemInfo item = (ItemInfo) o;
                if ((item.flags & 0x100) != 0 && item.model != null && item.model.component != null) {
                    ignored.add(item.model.component.getPackageName());
                }
            }
        }
        prefs.edit().putStringSet("update_ignored", ignored).commit();
        UpdateFolderView.accessRequestData(view);
    }
}
