/*
 * Forwards the result of a theme-list request to the manager's handler. A non-null list is sent as
 * what 10 with the index in arg2, which ThemeWidgetHandler2 gives to onThemeListLoaded. A null
 * result becomes what 11 with the task type in arg1 and no index, and only when the status equals
 * 196613.
 */
package com.daldato.launcher2.themewidget;

import android.os.Message;

import com.daldato.launcher2.online.OnlineTask;

import java.util.Observable;
import java.util.Observer;

class ThemeListObserver implements Observer {

    final ThemeWidgetManager owner;
    final int index;
    final OnlineTask download;

    ThemeListObserver(ThemeWidgetManager manager, int index, OnlineTask download) {
        owner = manager;
        this.index = index;
        this.download = download;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            // 请求结束, 发送消息
            Message msg = Message.obtain(
                    owner.mHandler,
                    10,
                    data);
            msg.arg2 = index;
            owner.mHandler.sendMessage(msg);
        } else {
            // 请求出错
            if (download.getStatus() == 196613) {
                Message msg = Message.obtain(owner.mHandler, 11, data);
                msg.arg1 = download.getType();
                owner.mHandler.sendMessage(msg);
            }
        }
    }
}
