/*
 * Applies ad info that AdLoadTask posts as message code 4 by passing it to the AdImageView.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.os.Handler;
import android.os.Message;

class AdImageHandler extends Handler {
    final AdImageView adImageView;
    
    AdImageHandler(AdImageView adImageView) {
        this.adImageView = adImageView;
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what) {
            // A null obj means no ad was found, so it is ignored and the view keeps its current
            // state. Any other message code is dropped.
            case 4:
                if (obj != null) {
                    adImageView.setAdvertInfo(obj);
                }
                break;
            default:
                break;
        }
    };
}
