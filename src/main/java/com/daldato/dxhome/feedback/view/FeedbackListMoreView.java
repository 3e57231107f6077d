/*
 * Footer for feedback lists. setStatus maps a status code to the button's label and clickable
 * state, then adjustHeight collapses the button for the no-data state and gives it a fixed height
 * otherwise.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;

/**
 * Feedback列表当中的“更多”View。
 * 
 */

public class FeedbackListMoreView extends RelativeLayout {

    /**
     * Public and assigned in onFinishInflate; it is null before inflation finishes.
     */
    public Button moreButton;

    public FeedbackListMoreView(Context context) {
        super(context);
    }

    public FeedbackListMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackListMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        moreButton = (Button)findViewById(R.id.more);
    }

    // 状态：0 无数据，1 更多，2 加载中，3 空数据
    public void setStatus(int status) {
        // Only status 1 enables the button; codes outside 0 to 3 leave the label and enabled state
        // unchanged but still reach adjustHeight.
        switch (status) {
            case 0:
                moreButton.setText(R.string.feedback_list_no_data);
                moreButton.setEnabled(false);
                break;
            case 1:
                moreButton.setText(R.string.feedback_list_more);
                moreButton.setEnabled(true);
                break;
            case 2:
                moreButton.setText(R.string.feedback_list_loading);
                moreButton.setEnabled(false);
                break;
            case 3:
                moreButton.setText(R.string.feedback_list_empty_data);
                moreButton.setEnabled(false);
                break;
        }

        adjustHeight(status);
    }

    private void adjustHeight(int status) {
        // The cast needs the button to be a direct child of this RelativeLayout, whose
        // LayoutParams type it uses.
        LayoutParams lp = (LayoutParams)moreButton.getLayoutParams();

        switch (status) {
            case 0:
                lp.height = 0;
                break;
            default:
                // Converts 60 dp to pixels with integer math: densityDpi 480 gives 60*480/160 =
                // 180 px, and 213 gives 12780/160 = 79 px after truncation.
                lp.height = 60 * getResources().getDisplayMetrics().densityDpi / 160;
                break;
        }

        moreButton.setLayoutParams(lp);
    }
}
