package com.baidu.dx.personalize.theme;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Cancel of the apply-theme dialog: the screen that asked closes too. */
class CancelApplyListener implements View.OnClickListener {
    private final Context context;

    CancelApplyListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
