/*
 * Closes the user guide when the view it is attached to is clicked.
 */
package com.daldato.launcher2.userguide;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final UserGuideActivity activity;

    FinishClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
