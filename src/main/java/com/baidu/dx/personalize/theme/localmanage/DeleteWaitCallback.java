package com.baidu.dx.personalize.theme.localmanage;

import android.view.View;

import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * Work of the "deleting theme" dialog, run off the main thread: removes the unpacked theme, then
 * the detail screen drops it on the main thread.
 */
class DeleteWaitCallback implements View.OnClickListener {
    final DeleteDialogListener owner;

    DeleteWaitCallback(DeleteDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ThemeManager.getInstance().removeTheme(owner.activity.context, owner.item.id);
        owner.activity.leftArrow.post(new DeleteDoneRunnable(owner));
    }
}
