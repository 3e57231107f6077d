/*
 * Runs the dialog's feedback send off the calling thread and posts the result to the dialog's
 * handler: message 0 on success, 1 on failure.
 */
package com.daldato.launcher2.feedback;

class FeedbackSubmitThread extends Thread {
    final FeedbackDialog feedbackDialog;

    FeedbackSubmitThread(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void run() {
        if (this.feedbackDialog.sendFeedback()) {
            this.feedbackDialog.handler.sendEmptyMessage(0);
        } else {
            this.feedbackDialog.handler.sendEmptyMessage(1);
        }
    }
}
