/*
 * Bottom bar of the new-feedback screen, holding the submit and cancel buttons.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;

/**
 * 新建反馈界面底部的提交、取消按钮。
 * 
 */
public class NewFeedbackBottomBar extends LinearLayout {

    private Button submitButton;

    private Button cancelButton;

    public NewFeedbackBottomBar(Context context) {
        super(context);
    }

    public NewFeedbackBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        submitButton = (Button)findViewById(R.id.submit);
        cancelButton = (Button)findViewById(R.id.cancel);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Switches both buttons together and needs onFinishInflate to have found them first;
        // without a super call, the bar's own enabled flag is left unchanged.
        submitButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }
}
