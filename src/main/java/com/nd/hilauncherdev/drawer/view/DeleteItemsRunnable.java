/*
 * Deletes one drawer app from storage and from the owner's list, then hands off to
 * `DeleteItemsDoneRunnable` on the content view's message queue.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerItemLookup;

import java.util.ArrayList;
import java.util.List;

class DeleteItemsRunnable implements Runnable {
    final DrawerDeleteConfirmListener owner;

    DeleteItemsRunnable(DrawerDeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The on-screen position is looked up before anything is deleted or removed, because the
        // item may no longer be found afterwards; `DeleteItemsDoneRunnable` receives this
        // position.
        int position[] = owner.slidingView.findPosition(owner.info);
        List itemList = new ArrayList();
        itemList.add(owner.appInfo);
        DrawerItemLookup.deleteItems(owner.slidingView.context, itemList);
        owner.list.remove(owner.appInfo);
        owner.slidingView.contentView.post(new DeleteItemsDoneRunnable(this, position));
    }

}
