/*
 * Drag-and-drop sliding screens with a folder layer, a run of screens that the code treats as
 * ending at folderRange[1] - 1. acceptDrop refuses a drop onto an occupied spot when the drag
 * controller forbids dropping on items. commitDrop asks the subclass's resolveDropMode what to do.
 * Mode 0 removes the dragged view from its start screen, pulls the first icon of each later screen
 * in the layer back one screen, relayouts, and shrinks the layer if it lost a page. Mode 1 hands
 * the drop to the parent, and any other mode only clears the drag state. dropOnView sends
 * non-folder drags to dropIntoFolder or dropIntoPage, depending on the target's tag.
 */
package com.nd.hilauncherdev.framework.view.folderdraggersliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerLayout;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerSlidingView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.view.DragView;

/**
 * 带文件夹层的屏幕View
 */
public abstract class FolderDraggerSlidingView extends DraggerSlidingView {

    public FolderDraggerSlidingView(Context context) {
        super(context);
    }

    public FolderDraggerSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderDraggerSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // 20dp is converted to pixels, so the edge zones that trigger page scrolling have the same
        // physical width on any screen density.
        int edgeSize = DisplayUtils.dipToPx(context, 20f);
        leftScrollZone = rightScrollZone = edgeSize;
    }

    @Override
    public boolean acceptDrop(DropSource source, int x,
                     int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // 不允许拖到图标上时, 目标位置有图标则拒绝
        View tmpTargetView = findTargetView(x, y, xOffset, yOffset, dragView);
        // A non-null target view means an item already sits under the drop point.
        if (!(dragController.isDropOnItemAllowed()) && tmpTargetView != null) {
            return false;
        } else {
            return super.acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
        }
    }

    @Override
    protected void commitDrop(View target, View source, DragView dragView, int dropX, int dropY) {
        // Without a source view there is nothing to reorder, so the parent handles the drop.
        if (source == null) {
            super.commitDrop(target, source, dragView, dropX, dropY);
            return;
        }
        int folderScreen = getFolderScreen();
        GridLayoutConfig folderInfo = getPageData(folderScreen);
        //文件夹层区间
        int[] folderRange = getFolderRange(folderInfo);

        int actionMode = resolveDropMode(target, source, dragView);

        // 拖动图标从起始屏移除, 其后各屏的图标依次前移一位
        if (actionMode == 0) {

            // 拖动起始屏与当前文件夹屏
            DraggerLayout startScreen = (DraggerLayout) getChildAt(dragScreen);
            DraggerLayout folderView = (DraggerLayout) getChildAt(folderScreen);

            // 将图标从起始屏删除
            startScreen.removeView(target);
            // Screens are walked from the layer's last screen down to just after the start screen.
            // Each one gives its first icon to the end of the previous screen. Example: dragScreen
            // 1 and folderRange[1] 4 give i = 3, then 2. Screen 3's first icon goes to screen 2,
            // then screen 2's first icon goes to screen 1, which fills the gap left by the removed
            // view.
            int destScreen = folderRange[1] - 1;
            for (int i = destScreen; i > dragScreen; i--) {
                DraggerLayout currentScreen = (DraggerLayout) getChildAt(i);
                DraggerLayout preScreen = (DraggerLayout) getChildAt(i - 1);
                View firstIcon = currentScreen.getChildAt(0);
                //当前页的第一个图标移到前一页的末尾
                currentScreen.removeView(firstIcon);
                // When the drag started before the folder screen, the folder screen is relayouted
                // with an animation anchored on its last child.
                if (dragScreen < folderScreen && i == folderScreen) {
                    // 当前页为文件夹屏
                    View lastChild = currentScreen.getChildAt(currentScreen.getChildCount() - 1);
                    currentScreen.relayoutWithAnim(lastChild, source,
                            true, animDuration);
                } else if (i != folderRange[1] - 1 || currentScreen.getChildCount() != 0) {
                    currentScreen.relayout(source);
                }
                preScreen.addView(firstIcon);
            }

            // 拖动起始屏即为文件夹屏
            if (dragScreen == folderScreen) {
                // When the start screen is also the last screen of the layer, no later icon moved
                // in, so the relayout runs without animation.
                if (folderScreen == folderRange[1] - 1) {
                    // 文件夹屏为文件夹层的最后一屏
                    startScreen.relayoutWithAnim(null, source, false, 0);

                } else {
                    View lastChild = startScreen.getChildAt(startScreen.getChildCount() - 1);
                    startScreen.relayoutWithAnim(lastChild, source, true, animDuration);

                }
            } else {
                // A drag from an earlier screen relayouts the folder screen without animation, and
                // relayouts the start screen only if it still holds children.
                folderView.relayoutWithAnim(null, source, false, 0);
                if (startScreen.getChildCount() != 0) {
                    startScreen.relayout(source);
                }
            }

            //重新获取文件夹层区间
            int[] freshFolderRange = getFolderRange(folderInfo);
            //文件夹层的页数减少时, 更新屏幕及当前文件夹屏幕
            if (freshFolderRange[1] < folderRange[1]) {
                // If the layer ends at the view's last child, the now-empty last screen is removed
                // directly. The folder screen index is then clamped so it does not point past the
                // new end.
                if (folderRange[1] != (getChildCount())) {
                    shrinkFolderLayer(freshFolderRange[1]);
                } else {
                    removeScreen(folderRange[1] - 1);
                    if (getFolderScreen() > freshFolderRange[1] - 1) {
                        setFolderScreen(freshFolderRange[1] - 1);
                    }
                }
            }

            // -1 marks that no drag is in progress, so later drops do not reuse the stale start
            // screen or position.
            dragScreen = dragPosition = -1;
            return;
        }
        //交给父类处理
        else if (actionMode == 1) {
            super.commitDrop(target, source, dragView, dropX, dropY);
        } else {
            // Unhandled modes move nothing but still clear the drag state.
            dragScreen = dragPosition = -1;
        }
    }

    @Override
    protected void dropOnView(View drop, View target, DragView dragView) {
        //拖动的是文件夹时交给父类处理
        if (draggingItem instanceof SlidingItem && ((SlidingItem) draggingItem).isFolder()) {
            super.dropOnView(drop, target, dragView);
        } else {
            //目标是文件夹时放入文件夹
            if (target.getTag() instanceof SlidingItem &&
                    ((SlidingItem) target.getTag()).isFolder())
                dropIntoFolder(drop, target, dragView);
            else
                dropIntoPage(drop, target, dragView);
        }
    }

    /**
     * Slot drops go straight to the subclass's dropIntoSlot.
     */
    @Override
    public void onDropToSlot(View drop, View target, DragView dragView) {
        dropIntoSlot(drop, target, dragView);
    }

    /**
     * 判断跟Folder相关拖动类型
     *
     * @return 0: 从起始屏移出并前移后续图标; 1: 交给父类处理; 其它: 不处理
     */
    protected abstract int resolveDropMode(View drop, View target, DragView dragView);

    /**
     * 目标图标是文件夹时的放置处理
     */
    protected abstract void dropIntoFolder(View drop, View dragTarget, DragView dragView);

    /**
     * 目标图标不是文件夹时的放置处理
     */
    protected abstract void dropIntoPage(View drop, View target, DragView dragView);

    /**
     * Subclass hook that onDropToSlot calls for a drop onto an empty slot.
     */
    protected abstract void dropIntoSlot(View drop, View target, DragView dragView);
}
