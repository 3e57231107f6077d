package com.daldato.launcher2.webview;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the bar's Go button enabled only while the input holds text. */
class TitleBarTextWatcher implements TextWatcher {

    final TitleBar titleBar;

    TitleBarTextWatcher(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        titleBar.updateGoButton();
    }
}
