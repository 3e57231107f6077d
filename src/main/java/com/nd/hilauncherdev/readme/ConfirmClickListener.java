package com.nd.hilauncherdev.readme;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    ConfirmClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (slidingView.promoInfo != null) {
            if (slidingView.bonusCheck.isChecked()) {
                slidingView.refreshPromo();
            }
        }

        slidingView.onPageSelected();
    }
}
