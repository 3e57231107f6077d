/*
 * Handler for the shelf view that reacts only to Message.what 0 and ignores every other code.
 */
package com.daldato.launcher2.themewidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

class ThemeWidgetHandler extends Handler {

    ThemeWidgetHandler(ThemeWidgetShelfView widgetView) {
        this.widgetView = widgetView;
    }

    final ThemeWidgetShelfView widgetView;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Refreshes themes, then resets recommend_theme_isread to 0 in com.daldato.dxhome
        // preferences, written synchronously via commit.
        case 0:
            // The shelf refresh runs first, before the preference is written.
            widgetView.onShow();
            SharedPreferences sharedPreferences = widgetView.mContext
                    .getSharedPreferences("com.daldato.dxhome", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("recommend_theme_isread", 0);
            // commit blocks until the preference file is written, so this disk write runs on the
            // thread that owns the handler.
            editor.commit();
            break;
        default:
            break;
        }
    }

}
