package com.baidu.dx.personalize.lock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.List;

/** Handle messages from the outside thread. */
class BestListHandler extends Handler {
    // The object to process.
    final LockBestListLayout layout;

    /**
     * Creates an instance of the handler.
     *
     * @param layout The object to process.
     */
    BestListHandler(LockBestListLayout layout) {
        this.layout = layout;
    }

    /**
     * Runs on the looper of the thread that created the layout.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by handleResponse with obj = {items, state}.
            case 1:
                Object[] arrs;
                List result;
                PageInfo state;

                // 展示结果
                layout.waitLayout.setVisibility(View.GONE);
                layout.waitMoreLayout.setVisibility(View.GONE);
                layout.netErrorLayout.setVisibility(View.GONE);

                arrs = (Object[]) msg.obj;
                if (arrs != null) {
                    result = (List) arrs[0];
                    state = (PageInfo) arrs[1];
                    layout.applyResult(result, state);
                }
                return;
        }
    }
}
