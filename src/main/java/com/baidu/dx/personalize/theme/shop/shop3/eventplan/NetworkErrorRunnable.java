/*
 * Posted to the view's handler after a failed fetch. On the first page it restores the initial
 * state and swaps the spinner for the error panel. On later pages it only hides the bottom
 * spinner. Both cases show a network-problem toast.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class NetworkErrorRunnable implements Runnable {
    final EveryDayView owner;

    NetworkErrorRunnable(EveryDayView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.firstPage) {
            this.owner.initialState = true;
            this.owner.waitLayout.setVisibility(View.GONE);
            this.owner.netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            this.owner.waitLayout2.setVisibility(View.GONE);
        }

        ToastUtil.show(this.owner.context,  R.string.txt_network_problem);
    }

}
