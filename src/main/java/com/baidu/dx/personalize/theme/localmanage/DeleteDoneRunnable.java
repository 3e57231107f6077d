package com.baidu.dx.personalize.theme.localmanage;

/** After a theme is removed: the detail screen drops its item and shows the list anew. */
class DeleteDoneRunnable implements Runnable {
    final DeleteDialogListener owner;

    DeleteDoneRunnable(DeleteDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.position < owner.activity.items.size()) {
            owner.activity.items.remove(owner.position);
        }
        owner.activity.refresh();
    }
}
