/*
 * An image view that acts as a drop target while an item is dragged. Entering a drag swaps its
 * image and posts message code 2 to mHandler after 300 ms. Leaving, exiting, dropping or resetIcon
 * removes that pending message, and exiting or resetIcon also restores the image. A drop passes
 * the dragged object to the launcher, so setLauncher must be called before any drop.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

public class DXDrawerHome extends ImageView implements DropTarget {

    /**
     * The only message code used on this handler is 2. It is posted in onDragEnter and removed in
     * all the other drag paths.
     */
    Handler mHandler = new DrawerMessageHandler(this);

    Launcher launcher;

    public DXDrawerHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXDrawerHome(Context context) {
        super(context);
    }

    @Override
    public void onDrop(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {

        // Cancel the delayed message from onDragEnter so it does not fire after the item has
        // already been dropped.
        mHandler.removeMessages(2);
        launcher.addItem(dragObject, true);
        if (dragObject instanceof ShortcutInfo) {
            launcher.notifyMsgAndPhone((ShortcutInfo)dragObject);
        }
        // Which event is logged depends on whether the item's container field equals 20.
        if (LauncherConfig2.statsEnabled) {
            ItemInfo item = dragObject instanceof ItemInfo ? (ItemInfo)dragObject : null;
            if (item.container == 20) {
                StatLogger.logEvent(208, "");
            } else {
                StatLogger.logEvent(209, "");
            }
        }
    }
   
    @Override
    public void onDragEnter(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {
        setImageResource(2130837638);

        // Message.obtain takes a message from the shared pool. It is delivered 300 ms later unless
        // removeMessages(2) runs first.
        Message msg = Message.obtain(mHandler, 2);
        mHandler.sendMessageDelayed(msg, 300L);
    }
   
    @Override
    public void onDragOver(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {

    }
   
    @Override
    public void onDragExit(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {

        // Exit both cancels the message and restores the image, while onDragLeave only cancels the
        // message.
        mHandler.removeMessages(2);
        setImageResource(2130837637);
    }
   
    @Override
    public boolean acceptDrop(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {

        // Drops are refused while the view is invisible or gone.
        return getVisibility() == VISIBLE;
    }
   
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void resetIcon() {
        // Does the same as onDragExit, but can be called outside a drag.
        mHandler.removeMessages(2);
        setImageResource(2130837637);
    }
   
    @Override
    public void onDragLeave(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {
        mHandler.removeMessages(2);

    }
}
