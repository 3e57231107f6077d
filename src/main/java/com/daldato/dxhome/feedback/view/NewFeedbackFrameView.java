/*
 * Holds the feedback text and contact inputs and keeps a draft of them in FeedbackPrefs:
 * saveInputs stores trimmed copies, restoreInputs puts the stored values back, and clearInputs
 * empties both the fields and the stored draft.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.daldato.launcher.exported.FeedbackPrefs;
import com.daldato.dxhome.R;

/**
 * 新建反馈界面的反馈内容和联系方式输入框。
 * 
 */
public class NewFeedbackFrameView extends RelativeLayout {

    private EditText feedbackInput;

    private EditText contactInput;

    public NewFeedbackFrameView(Context context) {
        super(context);
    }

    public NewFeedbackFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewFeedbackFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        feedbackInput = (EditText)findViewById(R.id.feedback);
        contactInput = (EditText)findViewById(R.id.contact);
    }

    public CharSequence getFeedback() {
        // Returns the field's live text, which changes as the user keeps typing; call toString for
        // a fixed value.
        return feedbackInput.getText();
    }

    public CharSequence getContact() {
        return contactInput.getText();
    }

    public void setFeedback(CharSequence feedback) {
        feedbackInput.setText(feedback);
    }

    public void setContact(CharSequence contact) {
        contactInput.setText(contact);
    }

    public void clearInputs() {
        feedbackInput.setText(null);
        contactInput.setText(null);

        // The stored draft is cleared too, so a later restoreInputs brings nothing back.
        FeedbackPrefs.setFeedback(null);
        FeedbackPrefs.setContact(null);
    }

    public void saveInputs() {
        // Trimmed, so for example "  slow  " is saved as "slow", and a restore shows the trimmed
        // text.
        FeedbackPrefs.setFeedback(getFeedback().toString().trim());
        FeedbackPrefs.setContact(getContact().toString().trim());
    }

    public void restoreInputs() {
        setFeedback(FeedbackPrefs.getFeedback());
        setContact(FeedbackPrefs.getContact());
    }

}
