/*
 * Keeps the clear button in step with the search text: after each edit it is hidden when the text
 * is empty and shown otherwise.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final CustomSearchKeyEditView mEditView;

    SearchTextWatcher(CustomSearchKeyEditView customSearchKeyEditView) {
        this.mEditView = customSearchKeyEditView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the resulting length matters, and the other two callbacks do nothing, so typing,
        // pasting or deleting any span are all handled the same way.
        if (s.length() == 0) { // 无内容
            mEditView.hideClearButton();
        } else { // 有内容
            mEditView.showClearButton();
        }
    }
}
