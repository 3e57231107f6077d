package com.nd.hilauncherdev.launcher.drag;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.ScaleAnimation;

import com.nd.hilauncherdev.framework.FrameworkCallbacks;
import com.nd.hilauncherdev.framework.KeyEventHandler;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.PopupMenu;
import com.nd.hilauncherdev.launcher.view.PopupMenuBase;

import java.util.ArrayList;

/**
 * Carries an item from where it was picked up (a drop source) to a container (an item
 * container) that accepts it: it follows the finger with a drag view, tells the containers under
 * the finger when the drag enters, moves over and leaves them, and on release drops the item into
 * the container under the finger if it accepts it, else the item returns. The back key cancels a
 * drag. DragDropController adds the launcher's own rules (drawer, folders, dock).
 */
public abstract class BaseDragController implements KeyEventHandler {

    protected final Context context;
    protected final Handler handler = new Handler();
    protected final int[] tmpLocation = new int[2];

    /** The view that was picked up; hidden while it is dragged. */
    public View dragView;
    /** The picture that follows the finger. */
    protected DragView dragWrapper;
    /** The workspace that hosts the drag. */
    protected ScreenViewGroup host;
    /** The container under the finger, null when there is none. */
    public ItemContainer dropTarget;
    protected DropSource dropSource;
    protected Object dragData;
    protected boolean fromDrawer;

    protected float touchX;
    protected float touchY;
    protected float dragX;
    protected float dragY;
    /** Where the finger holds the drag view, from its top left. */
    protected final int[] offset = new int[2];

    private boolean dragging;
    private final ArrayList<ItemContainer> itemContainers = new ArrayList<ItemContainer>();
    private final ArrayList<FrameworkCallbacks.DragListener> dragListeners = new ArrayList<FrameworkCallbacks.DragListener>();
    private PopupMenu drawerTip;
    /** The menu of the picked-up item, and where the finger was when it opened. */
    private PopupMenu shortcutMenu;
    private float menuX;
    private float menuY;

    protected BaseDragController(Context context) {
        this.context = context;
    }

    /** The menu shown over a picked-up icon (its shortcuts). */
    public abstract PopupMenu getPopupMenu();

    public abstract void beginDrag(View v, DropSource source, Object data, ArrayList items);

    public void setHost(ScreenViewGroup host) {
        this.host = host;
    }

    // containers

    public void addItemContainer(ItemContainer container) {
        if (container != null && !itemContainers.contains(container)) {
            itemContainers.add(container);
        }
    }

    public void setItemContainer(ItemContainer container) {
        addItemContainer(container);
    }

    public void addDropTarget(ItemContainer container) {
        addItemContainer(container);
    }

    /** An icon that can itself take drops (a folder icon). */
    public void registerDragView(ItemContainer container) {
        addItemContainer(container);
    }

    public void removeItemContainer(ItemContainer container) {
        itemContainers.remove(container);
    }

    public void addDragListener(FrameworkCallbacks.DragListener listener) {
        if (listener != null && !dragListeners.contains(listener)) {
            dragListeners.add(listener);
        }
    }

    // starting

    /** Picks a view up: the host's cell holder (or null) is the data carried. */
    public void startDrag(Object dragInfo, View v, DropSource source) {
        fromDrawer = false;
        beginDrag(v, source, dragInfo, null);
        // The picked-up item's menu opens over it until the item is carried away.
        if (dragging && dragInfo instanceof CellLayout.CellHolder && source instanceof ItemContainer) {
            if (shortcutMenu == null) {
                shortcutMenu = getPopupMenu();
            }
            if (shortcutMenu instanceof PopupMenuBase) {
                menuX = touchX;
                menuY = touchY;
                ((PopupMenuBase) shortcutMenu).onItemPlaced((CellLayout.CellHolder) dragInfo, v, (ItemContainer) source);
            }
        }
    }

    protected boolean canBeginDrag() {
        return !dragging && isDragAllowed();
    }

    protected void prepareDrag(DropSource source, Object data) {
    }

    /** Records the drag's start and tells the drag listeners. */
    protected void notifyDragStarted(View v, int x, int y, int width, int height, DropSource source, Object data) {
        dragging = true;
        dropSource = source;
        dragData = data;
        dragX = x;
        dragY = y;
        offset[0] = (int) (touchX - x);
        offset[1] = (int) (touchY - y);
        for (FrameworkCallbacks.DragListener listener : dragListeners) {
            listener.onDragStart(dragWrapper);
        }
        onDragItemSet(data);
    }

    protected void onDragItemSet(Object data) {
        dragData = data;
    }

    /** Finds the container under the finger now. */
    protected void updateDropTargets() {
        dropTarget = findTarget((int) touchX, (int) touchY);
    }

    /** The picked-up view grows a little as it leaves its place. */
    protected void startDragAnimation() {
        if (dragWrapper != null) {
            ScaleAnimation grow = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                    dragWrapper.getWidth() / 2f, dragWrapper.getHeight() / 2f);
            grow.setDuration(110);
            grow.setFillAfter(true);
            dragWrapper.startAnimation(grow);
        }
    }

    // moving

    /** Follows the finger; returns true while a drag is on. */
    public boolean onTouchEvent(MotionEvent ev) {
        touchX = ev.getRawX();
        touchY = ev.getRawY();
        if (!dragging) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onDragMove((int) touchX, (int) touchY);
                break;
            case MotionEvent.ACTION_UP:
                onDragMove((int) touchX, (int) touchY);
                drop((int) touchX, (int) touchY);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void onDragMove(int x, int y) {
        if (shortcutMenu instanceof PopupMenuBase && shortcutMenu.isShowing()
                && Math.hypot(x - menuX, y - menuY) > ViewConfiguration.get(context).getScaledTouchSlop()) {
            ((PopupMenuBase) shortcutMenu).onItemReleased();
        }
        if (dragWrapper != null) {
            dragWrapper.move(x, y);
        }
        for (FrameworkCallbacks.DragListener listener : dragListeners) {
            listener.onDragMove(dragWrapper);
        }
        ItemContainer target = findTarget(x, y);
        if (target != dropTarget) {
            if (dropTarget != null) {
                dropTarget.onDragExit(dropSource, x, y, offset[0], offset[1], dragWrapper, dragData);
            }
            if (target != null) {
                target.onDragEnter(dropSource, x, y, offset[0], offset[1], dragWrapper, dragData);
            }
            dropTarget = target;
        } else if (target != null) {
            target.onDragOver(dropSource, x, y, offset[0], offset[1], dragWrapper, dragData);
        }
    }

    /** The last container added that is on screen under (x, y): folders over screens. */
    private ItemContainer findTarget(int x, int y) {
        Rect r = new Rect();
        for (int i = itemContainers.size() - 1; i >= 0; i--) {
            ItemContainer container = itemContainers.get(i);
            if (!(container instanceof View)) {
                continue;
            }
            View view = (View) container;
            if (!view.isShown()) {
                continue;
            }
            view.getGlobalVisibleRect(r);
            if (r.contains(x, y)) {
                return container;
            }
        }
        return null;
    }

    // dropping

    private void drop(int x, int y) {
        DropInfo info = new DropInfo();
        info.source = dropSource;
        info.target = findTarget(x, y);
        info.x = x;
        info.y = y;
        info.xOffset = offset[0];
        info.yOffset = offset[1];
        info.dragView = dragWrapper;
        info.dragInfo = dragData;
        if (dropTarget != null) {
            dropTarget.onDragExit(dropSource, x, y, offset[0], offset[1], dragWrapper, dragData);
        }
        boolean success = onItemDropped(info, host == null ? -1 : host.getCurrentScreen());
        if (dropSource != null) {
            dropSource.onDropCompleted(info.target instanceof View ? (View) info.target : null, success);
        }
        onDragFinished(success);
    }

    /** Drops into the container under the finger if it (and this controller) accepts the item. */
    public boolean onItemDropped(DropInfo dropInfo, int screen) {
        ItemContainer target = dropInfo.target;
        if (target == null || !isDropAllowed() || !canDropInto(containerOf(dropInfo.source), target)) {
            return false;
        }
        if (isFolderDragging() && isDrawerOrOpenFolder(target) && !canDropFromFolder(target)) {
            return false;
        }
        if (!target.acceptDrop(dropInfo.source, dropInfo.x, dropInfo.y, dropInfo.xOffset, dropInfo.yOffset,
                dropInfo.dragView, dropInfo.dragInfo)) {
            return false;
        }
        target.onDrop(dropInfo.source, dropInfo.x, dropInfo.y, dropInfo.xOffset, dropInfo.yOffset,
                dropInfo.dragView, dropInfo.dragInfo);
        onDropComplete();
        return true;
    }

    private static ItemContainer containerOf(DropSource source) {
        return source instanceof ItemContainer ? (ItemContainer) source : null;
    }

    /** Ends the drag: the picked-up view comes back into place and the drag listeners are told. */
    public void onDragFinished(boolean success) {
        dragging = false;
        for (FrameworkCallbacks.DragListener listener : dragListeners) {
            listener.onDragEnd(dragWrapper);
        }
        if (dragView != null) {
            animateDropIntoPlace();
        }
        if (dragWrapper != null && dragWrapper.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) dragWrapper.getParent()).removeView(dragWrapper);
        }
        hideIfUnlocked();
        dragWrapper = null;
        dropTarget = null;
        dropSource = null;
        dragData = null;
    }

    protected void animateDropIntoPlace() {
        dragView.setVisibility(View.VISIBLE);
    }

    public void cancelDrag() {
        if (dragging) {
            if (dropTarget != null) {
                dropTarget.onDragExit(dropSource, (int) touchX, (int) touchY, offset[0], offset[1], dragWrapper, dragData);
            }
            if (dropSource != null) {
                dropSource.onDropCompleted(null, false);
            }
            onDragFinished(false);
        }
    }

    public abstract void onDropComplete();

    // rules that DragDropController adds to

    public boolean isDropAllowed() {
        return dragging;
    }

    public boolean isDragAllowed() {
        return true;
    }

    public boolean isBusy() {
        return dragging;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Marks the next drag as one that starts in the app drawer. */
    public void setDragFromDrawer(boolean fromDrawer) {
        this.fromDrawer = fromDrawer;
    }

    /** The data the drag carries. */
    public void setDragInfo(Object dragInfo) {
        dragData = dragInfo;
    }

    /** The picture that follows the finger, or null when nothing is dragged. */
    public DragView getDragView() {
        return dragWrapper;
    }

    public boolean canDropInto(ItemContainer src, ItemContainer dst) {
        return dst != null;
    }

    public boolean canDropFromFolder(ItemContainer to) {
        return true;
    }

    public boolean isFolderSliding(Object o) {
        return false;
    }

    public boolean isDrawerOrOpenFolder(Object o) {
        return false;
    }

    /** A drag picked up inside an open folder. */
    protected boolean isFolderDragging() {
        return isFolderSliding(dropSource);
    }

    /** Whether the drawer may scroll a page that way while an item is held at its edge. */
    protected boolean checkSlidingState(boolean prev) {
        return dragging;
    }

    public boolean hasDraggedViews() {
        return false;
    }

    public ArrayList getDraggedViews() {
        return new ArrayList();
    }

    public void refreshDrawerHighlight() {
    }

    public void onScrollVelocity(int xVelocity) {
    }

    public boolean isDropOnItemAllowed() {
        return true;
    }

    public boolean isDragLocked() {
        return false;
    }

    public abstract void resetState();

    /** Hides the drawer tip once the drag is over. */
    public void hideIfUnlocked() {
        if (drawerTip != null && drawerTip.isShowing()) {
            drawerTip.hide();
        }
    }

    /** The tip shown over the drawer during a drag; null when none was made. */
    public PopupMenu getDrawerTip() {
        return drawerTip;
    }

    /** Entering the workspace's edit mode drops any drag in progress. */
    public void onEnterEditMode() {
        cancelDrag();
    }

    public DropSource getDropSource() {
        return dropSource;
    }

    public View getDraggedView() {
        return dragView;
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && dragging) {
            cancelDrag();
            return true;
        }
        return false;
    }

    /** Work posted just after a drag starts: the picked-up view stays hidden while it is dragged. */
    public class DragRunnable implements Runnable {

        @Override
        public void run() {
            if (dragging && dragView != null) {
                dragView.setVisibility(View.GONE);
            }
        }
    }
}
