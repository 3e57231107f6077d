/*
 * Runs the ad view's timed rotation and gallery refreshes on the looper of the thread that created
 * the handler. Message 0 advances to the next ad and reschedules itself every four seconds.
 * Message 1 redraws the gallery after a bitmap arrives.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;

class AdViewHandler extends Handler {

    final DXHotAdView adView;

    AdViewHandler(DXHotAdView dxHotAdView) {
        adView = dxHotAdView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0: {
                int selected = adView.indicator.getCurrentPos();

                if (adView.list != null) {
                    if (selected == adView.list.size() - 1) {
                        selected = 0;
                    } else {
                        selected++;
                    }

                    // Selecting near the middle of the endless strip leaves room to scroll both
                    // ways. For example, with 5 ads and dot 4, the next dot is 0 and the gallery
                    // jumps to position 500.
                    adView.gallery.setSelection(adView.list.size() * 100 + selected);
                    adView.indicator.selectDot(selected);
                }

                adView.mHandler.sendEmptyMessageDelayed(0, 4000);
                break;
            }

            case 1:
                if (adView.adapter != null) {
                    adView.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

}
