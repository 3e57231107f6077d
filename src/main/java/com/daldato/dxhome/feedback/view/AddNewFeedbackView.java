package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The "ask a new question" row above the user's topics. */
public class AddNewFeedbackView extends LinearLayout {

    public AddNewFeedbackView(Context context) {
        super(context);
    }

    public AddNewFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
