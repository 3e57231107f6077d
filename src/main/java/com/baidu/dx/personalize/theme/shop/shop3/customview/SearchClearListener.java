package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final CustomSearchKeyEditView keyEditView;

    SearchClearListener(CustomSearchKeyEditView keyEditView) {
        this.keyEditView = keyEditView;
    }

    @Override
    public void onClick(View v) {
        // The button is hidden while the field still holds the old text.
        keyEditView.hideClearButton();
        keyEditView.editText.setText("");
    }
}
