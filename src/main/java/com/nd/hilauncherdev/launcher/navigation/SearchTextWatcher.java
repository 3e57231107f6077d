package com.nd.hilauncherdev.launcher.navigation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Trimmed, so whitespace-only input counts as empty for the button swap below.
        String keyword = TextUtils.isEmpty(charSequence) ? null : charSequence.toString().trim();
        // Suggestions get the raw, untrimmed text, and only while a suggestion address is set and no
        // preset word was given.
        if (!TextUtils.isEmpty(LauncherSettings.getInstance().getBaiduSuggestionUrl()) && !activity.keywordPreset)
            activity.searchView.onTextChanged(charSequence, start, before, count);
        if (TextUtils.isEmpty(keyword)) {
            // Empty input shows the cancel view, matching the search button
            // closing the screen when the box is empty.
            activity.searchButtonImage.setVisibility(View.GONE);
            activity.searchCancelView.setVisibility(View.VISIBLE);
        } else {
            activity.searchButtonImage.setVisibility(View.VISIBLE);
            activity.searchCancelView.setVisibility(View.GONE);
        }

        // Logged on every change, including setText calls made by code.
        StatisticsReporter.submitEvent(activity.context, 14070703);

        activity.updateButtonVisibility();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
