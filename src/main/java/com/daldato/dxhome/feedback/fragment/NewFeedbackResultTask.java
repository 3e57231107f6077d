package com.daldato.dxhome.feedback.fragment;

import com.daldato.feedback.FeedbackClient;

/** On the UI thread: a stored topic closes the screen, a failed one keeps what the user typed. */
class NewFeedbackResultTask implements Runnable {
    private final NewFeedbackFragment fragment;
    private final int requestType;
    private final int resultCode;

    NewFeedbackResultTask(NewFeedbackFragment fragment, int requestType, int resultCode) {
        this.fragment = fragment;
        this.requestType = requestType;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        fragment.bottomBar.setEnabled(true);
        if (resultCode == FeedbackClient.RESULT_DONE) {
            fragment.showAskSuccess();
            fragment.close();
        } else {
            fragment.showAskFailure();
        }
    }
}
