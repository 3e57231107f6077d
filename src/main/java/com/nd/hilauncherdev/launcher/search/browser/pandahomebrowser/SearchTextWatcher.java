package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing shows the clear button and the matching searched words; an empty box shows the voice
 * button (where voice search works) and the page again.
 */
class SearchTextWatcher implements TextWatcher {

    final PandahomeBrowserActivity activity;

    SearchTextWatcher(PandahomeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.GONE);
            activity.voiceButton.setVisibility(activity.voiceEnabled ? View.VISIBLE : View.GONE);
            activity.showPanel(activity.panelMain);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.voiceButton.setVisibility(View.GONE);
            if (activity.searchInput.hasFocus()) {
                activity.showPanel(activity.panelList);
            }
        }
    }
}
