/*
 * Runs launcher drag and drop on top of BaseDragController and adds drawer, folder, dock and
 * delete-zone handling. beginDrag hides the real view and posts DragEndResetTask after 50 ms. It
 * then builds a DragViewWrapper that follows the touch and plays the start animation unless the
 * drag starts in an open drawer. When the drag ends, animateDropIntoPlace either slides the real
 * view back from the wrapper's position or turns the return animation off. onDragFinished hides
 * the delete zone, cancels the pending reset and forgets the carried views. dragInProgress,
 * dragLocked, animateBack and animateOnDrop are flags that other classes set between these calls.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.screens.CellLayout;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.core.FolderOpenController;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.folder.view.FolderSlidingView;
import com.nd.hilauncherdev.folder.view.FolderView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.launcher.drag.BaseDragController;
import com.nd.hilauncherdev.launcher.drag.DropInfo;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.DeleteZone;
import com.nd.hilauncherdev.drawer.view.DrawerPreviewCell;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.DockbarCell;

import java.util.ArrayList;

public class DragDropController extends BaseDragController {

    private Object dragSource;
    /**
     * While true, new drags and drops are refused and isBusy reports busy. beginDrag and
     * animateBackToGroup clear it; everything else sets it through setDragInProgress.
     */
    private boolean dragInProgress = false;
    /**
     * Passed on to animateReturnToCell. When false, the end of animateDropIntoPlace also clears
     * the masks and highlights on the carried items.
     */
    private boolean animateOnDrop = true;
    /**
     * Views of all items carried in a multi-item drag. beginDrag fills it, onDragFinished clears
     * it, and refreshDrawerHighlight hands it to the workspace.
     */
    private ArrayList draggedViews = new ArrayList();
    /**
     * The DragItem list of a multi-item drag, or null for a single item. It is package-visible
     * because DragEndResetTask reads it.
     */
    ArrayList dragItems;
    private boolean animateBack = true; // 默认执行回退动画
    /**
     * Scratch array that animateDropIntoPlace fills with the real view's on-screen position.
     */
    private final int[] viewLocation = new int[2];
    private boolean suppressDrop = false;
    /**
     * Posted 50 ms after each beginDrag and removed in onDragFinished.
     */
    private Runnable resetViewsRunnable = new DragEndResetTask(this);
    /**
     * While set, isBusy reports busy and hideIfUnlocked does nothing. Only setDragLocked changes
     * it.
     */
    private boolean dragLocked = false;
    /**
     * Read without a null check in canDropFromFolder, so it must be set through
     * setFolderController before a folder drag reaches that check.
     */
    private FolderOpenController folderController;

    public DragDropController(Context context) {
        super(context);
    }

    @Override
    public com.nd.hilauncherdev.launcher.view.PopupMenu getPopupMenu() {
        return createDragHandler();
    }

    @Override
    public void beginDrag(View v, DropSource source, Object data, ArrayList items) {
        // When the base class refuses to start, nothing below runs and the previous drag's state
        // stays.
        if (!canBeginDrag())
            return;

        // Every drag starts with drops allowed and both return animations on, whatever the
        // previous drag set.
        dragInProgress = false;
        animateBack = true;
        animateOnDrop = true;
        dragItems = items;
        // A null list is a single-item drag and adds nothing to draggedViews.
        if(null != items) {
            for (com.nd.hilauncherdev.framework.view.draggersliding.DragItem item : (ArrayList<com.nd.hilauncherdev.framework.view.draggersliding.DragItem>)items) {
                draggedViews.add(item.getView());
            }
        }

        // Only a folder source whose open folder is in mode 1 triggers onDragItemSet here, which
        // lays out and shows the delete zone.
        prepareDrag(source, data);

        final int[] loc = tmpLocation;
        v.getLocationOnScreen(loc);
        final int x = loc[0];
        final int y = loc[1];
        dragView = v;
        // The real view stays hidden while the wrapper stands in for it; animateDropIntoPlace
        // makes it visible again.
        dragView.setVisibility(View.GONE);

        // The reset task masks the other carried items. A drag that ends within 50 ms has it
        // cancelled by onDragFinished before it runs.
        handler.postDelayed(resetViewsRunnable, 50);

        notifyDragStarted(v, x, y, v.getWidth(), v.getHeight(), source, data);

        // Built from the base class's drag coordinates after notifyDragStarted. It is attached at
        // the touch point to dropTarget, which must be a ViewGroup here or the cast fails.
        final DragViewWrapper dragViewWrapper =
                new DragViewWrapper(context, v, (int) dragX, (int) dragY, v.getWidth(), v.getHeight(), dragItems);
        dragViewWrapper.updatePosition(offset);
        dragViewWrapper.beginDragAt((ViewGroup) dropTarget, (int) touchX, (int) touchY);
        dragWrapper = dragViewWrapper;
        updateDropTargets();

        // A drag that starts inside an open drawer skips the start animation.
        if (!(source instanceof DrawerSlidingView && ((DrawerSlidingView)source).isOpen())) {
            startDragAnimation();
        }
    }

    @Override
    public boolean isDropAllowed() {
        // Adds one rule to the base check: nothing is dropped while a drag is marked in progress.
        return super.isDropAllowed() && !dragInProgress;
    }

    @Override
    public boolean isDragAllowed() {
        return !dragInProgress;
    }

    @Override
    public void onDragFinished(boolean success) {
        super.onDragFinished(success);
        // Undoes the delete zone that onDragItemSet showed.
        showDeleteZone(false);
        // If the drag ended within 50 ms, this keeps the reset task from masking items after the
        // drag is over.
        handler.removeCallbacks(resetViewsRunnable);

        if (!draggedViews.isEmpty()) {
            draggedViews.clear();
        }
    }

    @Override
    protected void animateDropIntoPlace() {
        // The host must be a Workspace, or this cast throws.
        Workspace host = (Workspace) this.host;

        // Dock cells and views that are detached or carry neither tag never slide back; they are
        // only made visible again after this block.
        if (animateBack && dragWrapper != null && dragView.getParent() != null
                && (dragView.getTag(R.id.common_view_holder) != null || dragView
                .getTag() != null) && !(dragView instanceof DockbarCell)) {
            final int scrollX;

            final int screenWidth = DisplayUtils.getScreenWidth(context);

            int[] savePoint = new int[2];
            int[] goalPoint = new int[2];
            // index is the page the item belongs to, compared below with the page on screen. It
            // stays 0 when neither tag matches.
            int index = 0;
            if (dragView.getTag(R.id.common_view_holder) != null
                    && dragView.getTag(R.id.common_view_holder) instanceof CommonViewHolder) {
                CommonViewHolder viewHolder = (CommonViewHolder) dragView.getTag(R.id.common_view_holder);
                index = viewHolder.position;
                // savePoint, where the animation starts, is the wrapper's position; goalPoint is
                // the view's own position. Both reuse the scratch arrays.
                savePoint = tmpLocation;
                dragWrapper.getLocationOnScreen(savePoint);
                goalPoint = viewLocation;
                dragView.getLocationOnScreen(goalPoint);
            } else if (dragView.getTag() != null
                    && dragView.getTag() instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) dragView.getTag();
                index = info.index;
                dragWrapper.getLocationOnScreen(savePoint);
                goalPoint = viewLocation;
                dragView.getLocationOnScreen(goalPoint);
                // A drag that came from the drawer aims at the centre of the workspace's click
                // bounds. For example, bounds (100, 200)-(300, 400) and a 120x120 wrapper give a
                // goal of (140, 240).
                if (fromDrawer && host.getClickBounds() != null) {
                    Rect rect = host.getClickBounds();
                    goalPoint[0] = (int) (rect.left + ((rect.right - rect.left) - dragWrapper
                            .getWidth()) / 2f);
                    goalPoint[1] = (int) (rect.top + ((rect.bottom - rect.top) - dragWrapper
                            .getHeight()) / 2f);
                }
            } else if(dragView instanceof DrawerPreviewCell){
                savePoint = tmpLocation;
                dragWrapper.getLocationOnScreen(savePoint);
                goalPoint = viewLocation;
                dragView.getLocationOnScreen(goalPoint);
            }

            ViewGroup from = (ViewGroup) dragView.getParent();
            if (from != null) {
                final ViewGroup nextParent = (ViewGroup) from.getParent();
                if (nextParent != null) {
                    // 当前所在的页
                    int page;
                    // Outside the preview cell, the page on screen is the grandparent's scroll
                    // divided by the screen width and rounded. For example, scrollX 2160 on a
                    // 1080-wide screen gives page 2. A preview cell is always page 0.
                    if (!(dragView instanceof DrawerPreviewCell)) {
                        scrollX = nextParent.getScrollX();
                        page = Math.round(scrollX / (float) screenWidth);
                        // A negative scroll maps to a last page. For a drawer sliding view, that
                        // is one less than the second value getItemPosition returns for its first
                        // item; for anything else, it is the last child index.
                        if (page < 0) {
                            if (nextParent instanceof DrawerSlidingView) {
                                DrawerSlidingView st = (DrawerSlidingView) nextParent;
                                final CommonSlidingItem filter = (CommonSlidingItem) st
                                        .getItems().get(0);
                                page = st.getItemPosition(filter)[1] - 1;
                            } else {
                                page = nextParent.getChildCount() - 1;
                            }
                        }
                    } else {
                        page = 0;
                    }

                    // While the workspace is snapping or reordering, or when the item's page is
                    // not the one on screen, the slide-back is dropped. animateBack then turns
                    // false, and the end of this method checks that to reset a drawer.
                    if (host.isSnapping() || index != page || host.isReordering()) {
                        animateBack = false;
                    } else {
                        // Drawer and folder targets also send the wrapper back to its cell on the
                        // page on screen.
                        if (dropTarget instanceof DrawerSlidingView
                                || dropTarget instanceof FolderSlidingView) {
                            DragViewWrapper dvw = (DragViewWrapper) this.dragWrapper;
                            dvw.animateReturnToCell(page,
                                    (ViewGroup) dropTarget, true, animateOnDrop);
                        }
                        // Runs from the offset between the wrapper and the view down to zero, so
                        // the view seems to move from the drop point into place. Over 200 ms its
                        // alpha rises from about 0.61 to fully opaque.
                        TranslateAnimation translateAnimation = new TranslateAnimation(savePoint[0]
                                - goalPoint[0], 0, savePoint[1] - goalPoint[1], 0);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6078431f, 1.0f);

                        AnimationSet animationSet = new AnimationSet(true);

                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setDuration(200);
                        // Read before bringToFront moves the view to the end of its parent. For
                        // drawer, folder, preview and dock targets, the end listener uses it to
                        // restore the earlier child order.
                        final int curPosition = from.indexOfChild(dragView);
                        dragView.bringToFront();
                        animationSet.setAnimationListener(new DragAnimationEndListener(this, from, curPosition));
                        dragView.startAnimation(animationSet);
                    }
                }
            }
        }

        // Runs on every path, so the view hidden in beginDrag is shown again whether or not it
        // animated.
        dragView.setVisibility(View.VISIBLE);

        // In a multi-item drag, a dropped slide-back resets a drawer target. If animateOnDrop is
        // off, each carried view instead loses the mask or folder highlight that DragEndResetTask
        // gave it.
        if (dragItems != null && !animateBack && animateOnDrop) {
            if(dropTarget instanceof DrawerSlidingView) {
                ((DrawerSlidingView)dropTarget).resetDrawer();
            }
        }else if(dragItems != null && !animateOnDrop){
            View v;
            for (com.nd.hilauncherdev.framework.view.draggersliding.DragItem item : (ArrayList<com.nd.hilauncherdev.framework.view.draggersliding.DragItem>) dragItems) {
                v = item.getView();
                if(v instanceof AppDrawerIconMaskTextView){
                    ((AppDrawerIconMaskTextView) v).setShowMask(false);
                } else if (v instanceof FolderBoxedViewGroup){
                    ((FolderBoxedViewGroup)v).setFolderHighlight(false);
                }
                v.postInvalidate();
            }
        }
    }

    public void animateBackToGroup(int index, View originalView, ViewGroup to) {
        // Cleared for every target, including targets that get no animation.
        dragInProgress = false;
        if (dragWrapper != null) {
            // Only drawer and folder targets animate. The wrapper shows originalView but stays
            // invisible while it returns to the cell at index, and DragRestoreTask runs
            // hideIfUnlocked 300 ms later.
            if (dropTarget instanceof DrawerSlidingView
                    || dropTarget instanceof FolderSlidingView) {
                if (dragWrapper != null) {
                    dragWrapper.attachView(originalView);
                    dragWrapper.setVisibility(View.INVISIBLE);
                }
                ((DragViewWrapper) dragWrapper).animateReturnToCell(index, to,
                        false, true);
                handler.postDelayed(new DragRestoreTask(this), 300);
            }
        }
    }

    /** The workspace's screens, in order. */
    public ArrayList<CellLayout> getCellLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        // Children that are not CellLayouts are skipped, and a missing host gives an empty list.
        if (host != null) {
            for (int i = 0; i < host.getChildCount(); i++) {
                if (host.getChildAt(i) instanceof CellLayout) {
                    layouts.add((CellLayout) host.getChildAt(i));
                }
            }
        }
        return layouts;
    }

    @Override
    public void refreshDrawerHighlight() {
        final Workspace host = (Workspace) this.host;
        // Acts only when the drop target is the drawer's sliding view and the drawer is closed.
        // The dragged data and views then go to the workspace, and a sliding view still marked
        // open is set closed.
        if (dropTarget instanceof DrawerSlidingView
                && !host.getLauncher().getDrawerView().isOpen()) {
            final DrawerSlidingView dst = (DrawerSlidingView) dropTarget;
            host.addItems(dragData, draggedViews);
            if (dst.isSlidingOpen()) {
                dst.setOpen(false);
            }
        }
    }

    @Override
    public void onScrollVelocity(int xVelocity) {
        // A fling over a folder view during a folder drag is ignored.
        if (dropTarget instanceof FolderSlidingView && isFolderDragging()) {
            return;
        }

        CommonSlidingView slidingView = ((DrawerMainView) ((Launcher)context).getDrawerView()).getSlidingView();
        // Speeds beyond 500 page the drawer: a positive speed shows the previous page and a
        // negative one the next. Anything from -500 to 500 does nothing.
        if (xVelocity > 500) {
            slidingView.showPrevious();
        } else if (xVelocity < -500) {
            slidingView.showNext();
        }
    }

    public void setAnimateBack(boolean b) {
        this.animateBack = b;
    }

    public void setAnimateOnDrop(boolean b) {
        this.animateOnDrop = b;
    }

    public void setDragInProgress(boolean b) {
        dragInProgress = b;
    }

    public boolean isDragInProgress() {
        return dragInProgress;
    }

    public void setDragItems(ArrayList dragItems) {
        this.dragItems = dragItems;
        if(dragWrapper != null){
            ((DragViewWrapper) dragWrapper).setDragViews(dragItems);
        }
    }

    /** What the item being dragged came from (the dragged item's info). */
    public Object getDragSource() {
        return dragSource;
    }

    public void setDragSource(Object dragSource) {
		this.dragSource = dragSource;
	}

    public void setSuppressDrop(boolean b) {
        suppressDrop = b;
    }

    @Override
    public ArrayList getDraggedViews() {
        return draggedViews;
    }

    @Override
    public void onDropComplete() {
    }

    public com.nd.hilauncherdev.launcher.view.PopupMenuBase createDragHandler() {
        return new PopupShortcutMenu((Launcher) context);
    }

    void setFolderController(FolderOpenController folderController) {
        this.folderController = folderController;
    }

    @Override
    public boolean isBusy() {
        // A drag lock or a drag in progress also counts as busy.
        return super.isBusy() || isDragInProgress() || dragLocked;
    }

    @Override
    public boolean canDropInto(ItemContainer src, ItemContainer dst) {
        // A null destination always refuses; any other destination accepts, except for the case
        // below.
        if (dst != null) {
            // folder中的view不能被drop进folder
            if (dst instanceof FolderSlidingView
                    && src instanceof FolderView) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 检查抽屉滑动视图是否还能向该方向滚动
     */
    @Override
    protected boolean checkSlidingState(boolean prev) {
        DrawerMainView drawerView = (DrawerMainView) ((Launcher)context).getDrawerView();
        // With no drawer view, the base rule decides alone. Otherwise a direction the drawer
        // cannot scroll is refused before the base is asked.
        if (drawerView != null) {
            if (prev && !drawerView.getSlidingView().canScrollLeft()) {
                return false;
            } else if (!prev
                    && !drawerView.getSlidingView().canScrollRight()) {
                return false;
            }
        }
        return super.checkSlidingState(prev);
    }

    @Override
    public boolean isFolderSliding(Object o) {
        return o instanceof FolderSlidingView;
    }

    @Override
    public boolean hasDraggedViews() {
        return (draggedViews != null && draggedViews.size() > 0);
    }

    @Override
    public boolean isDrawerOrOpenFolder(Object o) {
        if (o instanceof DrawerSlidingView) {
            return true;
        } else if (o instanceof FolderSlidingView) {
            FolderOpenController controller = ((Launcher) context).getOpenFolder();
            // A folder view counts only while the open folder's controller reports mode 2.
            if (controller != null && controller.getMode() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canDropFromFolder(ItemContainer to) {
        // Stops early when no folder drag is under way; otherwise the folder controller must be
        // set.
        return isFolderDragging()
                && folderController.getMode() == 2
                && to instanceof DrawerSlidingView;
    }

    @Override
    public void resetState() {
        ((BaseLauncher) context).resetState();
        // Drop suppression is cleared only after the launcher's own reset.
        setSuppressDrop(false);
    }

    @Override
    public void hideIfUnlocked() {
        // A locked drag keeps on screen whatever the base class would hide.
        if (!dragLocked) {
            super.hideIfUnlocked();
        }
    }

    public void setDragLocked(boolean lock) {
        dragLocked = lock;
    }

    @Override
    public boolean isDragLocked() {
        return dragLocked;
    }

    protected void prepareDrag(DropSource source, Object data) {
        if (source instanceof FolderSlidingView) {
            // Reaches the open folder through the host's launcher. A folder in any mode other than
            // 1 gets no delete zone at drag start.
            int mode = ((Launcher) host.getLauncher()).getOpenFolder().getMode();
            if (mode == 1)
                onDragItemSet(data);
        }
    }

    @Override
    protected void onDragItemSet(Object data) {
        super.onDragItemSet(data);

        // Laid out before it is shown, so the zone first appears with its landscape size.
        layoutDeleteZone();
        showDeleteZone(true);
    }

    /** The delete zone shows over the top of the screen while an item is carried. */
    private void showDeleteZone(boolean show) {
        DeleteZone zone = ((BaseLauncher) context).getDeleteZone();
        // Does nothing when the launcher has no delete zone.
        if (zone != null) {
            zone.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

	@Override
	public boolean onItemDropped(DropInfo dropInfo, int screen) {
    	boolean result = super.onItemDropped(dropInfo, screen);
    	
		// Only a successful drop clears the dock's cell backgrounds; a failed drop leaves them.
		if (result) {
			final MagicDockbar dockbar = (MagicDockbar) host.getLauncher().getDockbar();
    		if (dockbar != null) {
    			dockbar.clearCellBackgrounds();
    		}
		}
		
		return result;
	}

    private void layoutDeleteZone(){
        Launcher launcher = LauncherState.getLauncher();
        if (launcher != null) {
            DeleteZone bottomControls = launcher.getDeleteZone();
            // Only landscape changes the layout; in portrait the zone keeps its current
            // parameters.
            if(ScreenUtil.isLandscape(launcher)){
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)bottomControls.getLayoutParams();
                // Counts the visible action views, from 0 to 4.
                int btnNum = 0;
                if(bottomControls.getActionView1()!=null && bottomControls.getActionView1().getVisibility() == View.VISIBLE){
                    ++btnNum;
                }
                if(bottomControls.getActionView2()!=null && bottomControls.getActionView2().getVisibility() == View.VISIBLE){
                    ++btnNum;
                }
                if(bottomControls.getActionView3()!=null && bottomControls.getActionView3().getVisibility() == View.VISIBLE){
                    ++btnNum;
                }
                if(bottomControls.getActionView4()!=null && bottomControls.getActionView4().getVisibility() == View.VISIBLE){
                    ++btnNum;
                }
                // A notch screen ignores the count: the top margin is the status bar height minus
                // 5 dp, and the zone is 25 dp tall.
                if (ScreenUtil.isNotchScreen(launcher)) {
                    lp.setMargins(0, ScreenUtil.getStatusBarHeight(launcher) - DisplayUtils.dipToPx(launcher, 5), 0, 0);
                    lp.height = DisplayUtils.dipToPx(launcher, 25);
                } else {
                    // With two or more buttons, the zone takes the full delete_zone_size with no
                    // margin. With zero or one, it is 30 dp tall and sits just below the status
                    // bar.
                    if (btnNum > 1) {
                        lp.setMargins(0, 0, 0, 0);
                        lp.height = (int) launcher.getResources().getDimension(com.daldato.dxhome.R.dimen.delete_zone_size);
                    } else {
                        lp.setMargins(0, ScreenUtil.getStatusBarHeight(launcher), 0, 0);
                        lp.height = DisplayUtils.dipToPx(launcher, 30);
                    }
                }
                bottomControls.setLayoutParams(lp);
                bottomControls.requestLayout();
            }
        }
    }
}
