package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    EditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Accepts IME actions UNSPECIFIED (also sent for hardware Enter), DONE and SEARCH.
        if (i == EditorInfo.IME_ACTION_UNSPECIFIED || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEARCH) {
            String searchText = activity.searchInput.getText().toString();
            if (TextUtils.isEmpty(searchText)) {
                // Empty text falls back to the hint, such as a word preset from navigation; with no
                // hint nothing is searched.
                searchText = activity.searchInput.getHint() == null ? "" : activity.searchInput.getHint().toString();

            }

            // The action is consumed only when a search ran. Otherwise false leaves it to default
            // handling.
            if (!TextUtils.isEmpty(searchText)) {
                activity.searchView.onTextSubmitted(searchText);
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                return true;
            }
        }

        return false;
    }
}
