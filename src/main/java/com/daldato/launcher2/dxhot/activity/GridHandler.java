package com.daldato.launcher2.dxhot.activity;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

/**
 * Opens the grid at the tab for the screen that started it: 1 wallpapers, 7 themes, and 2, 3, 6
 * (clock, weather, lock screen) the plug-ins tab. The tab list is fetched first; the grid is set
 * up once, with the first answer that holds a list.
 */
class GridHandler extends Handler implements ContentCallback {

    private final DXHotGridActivity activity;
    private String typeName;
    private boolean shown;

    GridHandler(DXHotGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                typeName = "wallpaper";
                break;
            case 7:
                typeName = "theme";
                break;
            case 2:
            case 3:
            case 6:
                typeName = "plugin";
                break;
            default:
                return;
        }
        activity.taskManager.getContentWithFallback(0L, DXHotUrls.getProjectUrl(), this);
    }

    @Override
    public void onContentLoaded(long id, String url, Object content, boolean fromCache) {
        final DXHotTabList list = content == null ? null : DXHotParser.parseTabList((String) content);
        if (list == null || list.tabs == null || shown) {
            return;
        }
        DXHotTab found = null;
        for (Object o : list.tabs) {
            DXHotTab tab = (DXHotTab) o;
            if (typeName.equals(tab.typeName)) {
                found = tab;
                break;
            }
        }
        if (found == null) {
            return;
        }
        shown = true;
        final DXHotTab tab = found;
        post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.gridView.setup(activity, tab, tab.getDefaultCategory(), list, 0);
                }
            }
        });
    }
}
