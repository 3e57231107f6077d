/*
 * Bottom bar of the conversation screen that groups the message input and the send button, so
 * callers can clear or lock them as one.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;

/**
 * Conversation界面底部的对话按钮+编辑框。
 * 
 */
public class FeedbackConversationBottomBar extends RelativeLayout {

    private Button sendButton;

    private EditText inputField;

    public FeedbackConversationBottomBar(Context context) {
        super(context);
    }

    public FeedbackConversationBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackConversationBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The fields stay null unless the bar is inflated from XML with R.id.send and R.id.content
        // as children. The methods below depend on them.
        sendButton = (Button)findViewById(R.id.send);
        inputField = (EditText)findViewById(R.id.content);
    }

    public void clearInput() {
        // Setting null empties the field, leaving a blank input for the next message.
        inputField.setText(null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Toggles the field and the button together; super is not called, so the bar's own enabled
        // flag stays as it was.
        inputField.setEnabled(enabled);
        sendButton.setEnabled(enabled);
    }
}
