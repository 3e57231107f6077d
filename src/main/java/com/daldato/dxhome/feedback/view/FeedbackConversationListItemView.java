/*
 * One row of the feedback conversation list: setFeedbackReply shows the message in the user's
 * frame when the sender is "usr" and in the customer-service frame otherwise, and puts the
 * formatted time below it.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.launcher.exported.FeedbackDateFormatter;
import com.daldato.feedback.model.FeedbackMessage;
import com.daldato.dxhome.R;

/**
 * 意见反馈对话列表中的一项，按发送方显示用户或客服的内容。
 * 
 */

public class FeedbackConversationListItemView extends RelativeLayout {

    private TextView serviceText;

    private TextView userText;

    private TextView dateText;

    public FeedbackConversationListItemView(Context context) {
        super(context);
    }

    public FeedbackConversationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackConversationListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        serviceText = (TextView)findViewById(R.id.customer_service_content);
        userText = (TextView)findViewById(R.id.user_content);
        dateText = (TextView)findViewById(R.id.date);
    }

    public void setFeedbackReply(FeedbackMessage reply) {
        String content = reply.getContent();
        // The constant comes first so a null sender causes no error; null falls to the service
        // branch, as does any other value.
        if ("usr".equals(reply.getSender())) {
            findViewById(R.id.customer_service_frame).setVisibility(View.GONE);
            findViewById(R.id.user_frame).setVisibility(View.VISIBLE);
            userText.setText(content);
            // The hidden side is emptied so a view bound again does not keep text from an earlier
            // message.
            serviceText.setText(null);
        } else {
            findViewById(R.id.customer_service_frame).setVisibility(View.VISIBLE);
            findViewById(R.id.user_frame).setVisibility(View.GONE);
            serviceText.setText(content);
            userText.setText(null);
        }
        // The date is set for either sender, by passing the message time to FeedbackDateFormatter.
        dateText.setText(FeedbackDateFormatter.format(reply.getTime()));

    }

}
