package com.nd.hilauncherdev.drawer.classify;

import android.content.Context;

import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Groups the drawer's top-level apps by their tag code. Apps in folders, and apps without a tag,
 * stay where they are.
 */
class AppClassification {

    private final HashMap groups = new HashMap();

    void classify(Context context, HashMap tagCodes, List appList) {
        groups.clear();
        for (Object item : appList) {
            if (item instanceof FolderInfo || !(item instanceof ShortcutInfo))
                continue;
            ShortcutInfo app = (ShortcutInfo) item;
            if (app.folderId > 0 || app.componentName == null)
                continue;
            Integer code = (Integer) tagCodes.get(app.componentName.getPackageName());
            if (code == null)
                continue;
            AppClassifyGroup group = (AppClassifyGroup) groups.get(code);
            if (group == null) {
                String name = TagCodeManager.getTagName(context, code.intValue());
                if (name == null)
                    continue;
                group = new AppClassifyGroup(name);
                groups.put(code, group);
            }
            group.getApps().add(new ClassifyApp(app));
        }
    }

    /** Tag code to AppClassifyGroup. */
    HashMap getGroups() {
        return groups;
    }
}
