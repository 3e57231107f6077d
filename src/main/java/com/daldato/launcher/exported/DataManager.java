package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The apps with updates (stored items whose model is an {@link UpdateAppInfo}) and their icons by key. */
public class DataManager {
    private static DataManager instance;

    private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public synchronized Bitmap getIcon(String key) {
        return key == null ? null : icons.get(key);
    }

    /** The updates of the apps used often (frequent) or not (the others), minus the ignored ones. */
    public List<ItemInfo> getUpdates(Context context, boolean frequent) {
        List<ItemInfo> list = new ArrayList<ItemInfo>();
        java.util.Set<String> ignored = context.getSharedPreferences("style_update", Context.MODE_PRIVATE)
                .getStringSet("update_ignored", new java.util.HashSet<String>());
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (item.model instanceof UpdateAppInfo && ((UpdateAppInfo) item.model).frequent == frequent
                    && (item.model.component == null || !ignored.contains(item.model.component.getPackageName()))) {
                list.add(item);
            }
        }
        return list;
    }
}
