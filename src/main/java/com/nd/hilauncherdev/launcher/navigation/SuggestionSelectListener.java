/*
 * Handles a choice from the voice results popup: the phrase replaces the input text, which fires
 * the text watcher, and then the popup closes.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.view.View;

class SuggestionSelectListener implements com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup.OnItemSelectListener {
    final SearchActivity activity;

    SuggestionSelectListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemSelected(View view, CharSequence charSequence) {
        activity.searchInput.setText(charSequence);
        activity.suggestionPopup.dismiss();
    }
}
