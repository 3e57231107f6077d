package com.baidu.dx.personalize.ring;

import android.view.View;

/** Leaves ContactsActivity without changing any contact. */
final class CancelClickListener implements View.OnClickListener {
    private final ContactsActivity activity;

    CancelClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
