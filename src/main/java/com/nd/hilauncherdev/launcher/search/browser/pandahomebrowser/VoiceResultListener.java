package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.view.View;

import com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup;

/** A picked recognition guess goes into the search box; the guesses close. */
class VoiceResultListener implements VoiceSearchPopup.OnItemSelectListener {

    final PandahomeBrowserActivity activity;

    VoiceResultListener(PandahomeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, CharSequence text) {
        activity.searchInput.setText(text);
        activity.searchInput.setSelection(text.length());
        activity.voiceDialog.dismiss();
    }
}
