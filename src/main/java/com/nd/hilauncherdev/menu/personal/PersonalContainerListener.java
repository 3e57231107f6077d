package com.nd.hilauncherdev.menu.personal;

import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;

/** The title bar's back button closes the personal centre. */
class PersonalContainerListener implements MyphoneContainer.OnContainerListener {

    final PersonalCenterActivity activity;

    PersonalContainerListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoBack() {
        activity.finish();
    }
}
