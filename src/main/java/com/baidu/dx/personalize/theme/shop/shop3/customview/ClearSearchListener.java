/*
 * Clicking the clear button hides it and empties the edit text, so the field and the button return
 * to their empty state together.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.view.View;

// 点击清除关键字事件
class ClearSearchListener implements View.OnClickListener {
    final CustomSearchKeyEditView mEditView;

    ClearSearchListener(CustomSearchKeyEditView customSearchKeyEditView) {
        this.mEditView = customSearchKeyEditView;
    }

    @Override
    public void onClick(View v) {
        mEditView.hideClearButton();
        mEditView.editText.setText("");
    }
}
