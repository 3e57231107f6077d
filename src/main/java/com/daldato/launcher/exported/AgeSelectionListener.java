package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhome.feedback.view.FeedbackSpinnerFrameView;

/** Sets the age picked in the age dialog on the spinner. */
public class AgeSelectionListener implements DialogInterface.OnClickListener {
    private final FeedbackSpinnerFrameView view;

    public AgeSelectionListener(FeedbackSpinnerFrameView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.setAge(which, FeedbackSpinnerFrameView.getAgeOptions(view)[which]);
        dialog.dismiss();
    }
}
