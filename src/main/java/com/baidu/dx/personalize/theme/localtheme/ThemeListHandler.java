package com.baidu.dx.personalize.theme.localtheme;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Message 2: the themes are loaded (obj); the shown list takes them and the grid is told.
 * Message 3: a load began; the pending checks are dropped.
 */
class ThemeListHandler extends Handler {
    final LocalThemeManagerView view;

    ThemeListHandler(LocalThemeManagerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            view.themeList.clear();
            view.themeList.addAll((List) msg.obj);
            view.gridView.setAdapter(view.adapter);
            view.adapter.notifyDataSetChanged();
        } else if (msg.what == 3) {
            view.pendingCheckPackages.clear();
        }
    }
}
