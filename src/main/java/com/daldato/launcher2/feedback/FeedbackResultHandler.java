/*
 * Handles the result of a feedback submission and updates the dialog. Code 0 clears the saved
 * draft, shows a success toast and closes the dialog. Code 1 shows a failure toast and leaves the
 * dialog open so the user can retry.
 */
package com.daldato.launcher2.feedback;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.util.Utils;

class FeedbackResultHandler extends Handler {
    final FeedbackDialog feedbackDialog;

    FeedbackResultHandler(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void handleMessage(Message m) {
        // The progress dialog is dismissed first for every code, including unknown ones, which
        // change nothing else.
        Utils.dismissProgressDialog(this.feedbackDialog.progressDialog);
        switch (m.what) {
            case 0:
                this.feedbackDialog.prefs.edit().putString("text", "").commit();
                FeedbackDialog.showToast(this.feedbackDialog, R.string.feedback_succeed);
                this.feedbackDialog.finish();
                return;
            case 1:
                FeedbackDialog.showToast(this.feedbackDialog, R.string.feedback_failed);
                return;
            default:
                return;
        }
    }
}
