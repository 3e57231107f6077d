/*
 * Dispatches messages from the list and download observers to the manager on this handler's
 * thread. Code 10 carries a ThemeList with its index in arg2, and code 11 carries the failed task
 * type in arg1. Code 12 carries an Object array of theme then bitmap, with the index in arg2. Any
 * other code is ignored.
 */
package com.daldato.launcher2.themewidget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.online.model.Theme;
import com.daldato.launcher2.online.model.ThemeList;

class ThemeWidgetHandler2 extends Handler {

    final ThemeWidgetManager owner;

    ThemeWidgetHandler2(ThemeWidgetManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // 请求主题列表成功
                owner.onThemeListLoaded((ThemeList) msg.obj, msg.arg2);
                break;
            case 11:
                int type = msg.arg1;
                owner.onRequestError(type);
                break;
            case 12:
                Object[] args = (Object[]) msg.obj;
                owner.notifyThumbnailLoaded((Theme) args[0], (Bitmap) args[1], msg.arg2);
                break;
            default:
                break;
        }
    }
}
