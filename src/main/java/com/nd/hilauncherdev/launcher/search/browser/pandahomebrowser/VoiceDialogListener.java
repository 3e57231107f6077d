package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.view.View;

import com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup;

/** The guesses' microphone: closes them and listens again. */
class VoiceDialogListener implements View.OnClickListener {

    final PandahomeBrowserActivity activity;

    VoiceDialogListener(PandahomeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceDialog.dismiss();
        VoiceSearchPopup.startVoiceRecognition(activity, 20130603);
    }
}
