/*
 * Calls the widget view's setRightTopVisible with true for message 10 and false for message 20;
 * other codes are ignored, and the calls run on the handler's thread.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WidgetVisibilityHandler extends Handler{

    final DXHotWidgetView widgetView;

    WidgetVisibilityHandler(DXHotWidgetView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                widgetView.setRightTopVisible(true);
                break;
            case 20:
                widgetView.setRightTopVisible(false);
                break;
        }
    }

}
