package com.baidu.dx.personalize.ring;

import android.view.View;

/** Sets the ringtone on the contacts picked in ContactsActivity. */
final class ConfirmClickListener implements View.OnClickListener {
    private final ContactsActivity activity;

    ConfirmClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveRingtone();
    }
}
