package com.baidu.dx.personalize.theme.localtheme;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * Message 2: the themes were read again (obj); the shown list takes them and the grid is told.
 * Message 3: a reload began; the queued removals are dropped.
 */
class ReloadHandler extends Handler {
    final LocalThemeManagerActivity activity;

    ReloadHandler(LocalThemeManagerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.themeList.clear();
            activity.themeList.addAll((List) msg.obj);
            activity.gridView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        } else if (msg.what == 3) {
            activity.removedPackages.clear();
        }
    }
}
