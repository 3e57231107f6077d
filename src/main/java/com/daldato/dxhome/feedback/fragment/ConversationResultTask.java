package com.daldato.dxhome.feedback.fragment;

import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.feedback.FeedbackClient;

import java.util.ArrayList;

/**
 * On the UI thread: a sent message (request 3) reopens the input and reloads the conversation (a
 * refused one keeps its text and says so); a page of messages fills the list, an earlier page above
 * the later ones.
 */
class ConversationResultTask implements Runnable {
    private final FeedbackConversationFragment fragment;
    private final int resultCode;
    private final int requestType;
    private final ArrayList items;

    ConversationResultTask(FeedbackConversationFragment fragment, int resultCode, int requestType, ArrayList items) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.requestType = requestType;
        this.items = items;
    }

    @Override
    public void run() {
        if (requestType == 3) {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            fragment.bottomBar.setEnabled(true);
            if (resultCode != FeedbackClient.RESULT_DONE) {
                Toast.makeText(fragment.getActivity(), R.string.feedback_toast_submit_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.bottomBar.clearInput();
            fragment.loadFirstPage();
            return;
        }
        if (requestType == 0) {
            fragment.adapter.setItems(items);
            fragment.listView.setSelection(fragment.adapter.getCount());
        } else {
            fragment.adapter.addItems(items);
        }
        fragment.setFooterStatus(resultCode);
    }
}
