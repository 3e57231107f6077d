package com.baidu.dx.personalize.theme.localmanage;

import android.view.View;

/** The delete icon asks to delete the item shown. */
class DeleteClickListener implements View.OnClickListener {
    final LocalManagerDetailActivity activity;

    DeleteClickListener(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDeleteSelected();
    }
}
