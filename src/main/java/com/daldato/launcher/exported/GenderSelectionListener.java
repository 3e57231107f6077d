package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhome.feedback.view.FeedbackSpinnerFrameView;

/** Sets the gender picked in the gender dialog: male 1, female -1, both -2 (the dialog's items in that order). */
public class GenderSelectionListener implements DialogInterface.OnClickListener {
    private static final int[] GENDERS = {1, -1, -2};
    private final FeedbackSpinnerFrameView view;

    public GenderSelectionListener(FeedbackSpinnerFrameView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.setGender(GENDERS[which]);
        dialog.dismiss();
    }
}
