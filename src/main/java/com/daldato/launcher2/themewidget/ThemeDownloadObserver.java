/*
 * Turns the end of an online request for one theme into a message on the manager's handler, so the
 * result is handled on that handler's thread. A non-null result goes out as what 12 with an array
 * of theme and result, which ThemeWidgetHandler2 passes to notifyThumbnailLoaded. A null result is
 * reported as what 11 with the task type and index, but only when the task's status equals 196613;
 * any other status sends nothing.
 */
package com.daldato.launcher2.themewidget;

import android.os.Message;

import com.daldato.launcher2.online.OnlineTask;
import com.daldato.launcher2.online.model.Theme;

import java.util.Observable;
import java.util.Observer;

class ThemeDownloadObserver implements Observer {

    final ThemeWidgetManager owner;
    final Theme theme;
    final int index;
    final OnlineTask download;

    ThemeDownloadObserver(ThemeWidgetManager manager, Theme theme, int index, OnlineTask download) {
        owner = manager;
        this.theme = theme;
        this.index = index;
        this.download = download;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            // 请求结束, 发送消息
            Message msg = Message.obtain(owner.mHandler, 12,
                    new Object[] {theme, data});
            msg.arg2 = index;
            owner.mHandler.sendMessage(msg);
        } else {
            // 请求出错
            if (download.getStatus() == 196613) {
                Message msg = Message.obtain(owner.mHandler, 11, data);
                msg.arg1 = download.getType();
                msg.arg2 = index;
                owner.mHandler.sendMessage(msg);
            }
        }
    }
}
