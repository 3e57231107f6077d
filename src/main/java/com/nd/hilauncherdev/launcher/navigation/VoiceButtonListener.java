/*
 * Handles the popup's voice button by closing the popup and starting a new recognition with the
 * request code that SearchActivity.onActivityResult accepts.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.view.View;

class VoiceButtonListener implements View.OnClickListener {
    final SearchActivity activity;

    VoiceButtonListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View view) {
        activity.suggestionPopup.dismiss();
        com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup.startVoiceRecognition(activity, 20130603);
    }
}
