package com.nd.hilauncherdev.menu.personal.assist;

import android.view.View;

/** Back button of the assist screen: closes the screen. */
class AssistBackListener implements View.OnClickListener {

    final PersonalAssistActivity activity;

    AssistBackListener(PersonalAssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
