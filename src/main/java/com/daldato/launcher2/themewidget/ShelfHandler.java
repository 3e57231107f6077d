/*
 * Handler for the shelf view that delivers loaded theme icons; Message.what 1 is the only code it
 * acts on.
 */
package com.daldato.launcher2.themewidget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.online.model.Theme;

class ShelfHandler extends Handler {

    ShelfHandler(ThemeWidgetShelfView shelfView) {
        this.shelfView = shelfView;
    }

    final ThemeWidgetShelfView shelfView;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // obj must be Object[]{Theme, Bitmap}, and arg2 carries the item index for
            // setIconBitmap.
            Object[] objArray = (Object[]) msg.obj;
            shelfView.setIconBitmap((Theme) objArray[0], (Bitmap) objArray[1], msg.arg2);
            break;
        default:
            break;
        }
    }

}
