package com.baidu.dx.personalize.theme.localtheme;

import android.os.Handler;
import android.os.Message;

/** Message 2: the themes are loaded; the grid shows the new list. */
class ThemeListHandler extends Handler {
    final LocalThemeManagerView view;

    ThemeListHandler(LocalThemeManagerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            view.gridView.setAdapter(view.adapter);
            view.adapter.notifyDataSetChanged();
        }
    }
}
