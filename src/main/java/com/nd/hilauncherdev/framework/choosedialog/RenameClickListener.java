package com.nd.hilauncherdev.framework.choosedialog;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.folder.activity.FolderRenameActivity;

/** The new folder's name: the rename screen opens with the current title and answers request 2. */
class RenameClickListener implements View.OnClickListener {

    final AppChooseDialogActivity activity;

    RenameClickListener(AppChooseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FolderRenameActivity.class);
        intent.putExtra("name", activity.titleView.getText().toString());
        activity.startActivityForResult(intent, 2);
    }
}
