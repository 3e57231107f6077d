/*
 * Runs on the looper of the thread that constructs it, which is the EveryDayView field
 * initializer. It applies loaded pages there. Message 1 hides both loading indicators and the
 * error panel, then hands the items and PageInfo to updatePage and to the optional page-info
 * listener.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.List;

class EveryDayHandler extends Handler {
    final EveryDayView owner;

    EveryDayHandler(EveryDayView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            this.owner.waitLayout.setVisibility(View.GONE);
            this.owner.waitLayout2.setVisibility(View.GONE);
            this.owner.netErrorLayout.setVisibility(View.GONE);

            // The object is the {items, pageInfo} array built by handlePageResult. Either element
            // may be null, and updatePage replaces a null with an empty value.
            Object[] result = (Object[]) msg.obj;
            if (result != null) {
                List items = (List) result[0];
                PageInfo pageInfo = (PageInfo) result[1];

                this.owner.updatePage(items, pageInfo);

                // The listener gets the pageInfo from the message as is, so it can receive null.
                if (owner.listener != null) {
                    owner.listener.onPageInfo(pageInfo);
                }
            }
            break;
        }
    }

}
