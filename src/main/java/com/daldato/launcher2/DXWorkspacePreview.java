/*
 * Shows a horizontal strip of screen thumbnails that mirrors the workspace's CellLayout pages. A
 * tap or focus jumps to a screen, a long press drags a thumbnail to reorder screens, and items
 * dragged from elsewhere can be dropped onto a screen. One Handler runs the timed work: delayed
 * screen switches while hovering (what 2), one-step edge scrolls right and left (3 and 4), and
 * deferred thumbnail redraws (5). During a reorder, startDrag swaps the thumbnail for mEmptyView,
 * onDragOver and the scroll steps move that placeholder, and dropSwapScreen puts the thumbnail
 * back and moves the workspace screen. initWorkspacePreview, initPreview and setDragController
 * must run before thumbnails are shown or dragged.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.workspace.CellInfo;
import com.daldato.launcher2.workspace.CellContextInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.folder.UserFolder;

import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.Workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Subclasses supply the scroll offset, the mapping from touch coordinates to a strip position,
 * thumbnail creation, scale setup and the slot-move animation.
 */
public abstract class DXWorkspacePreview extends LinearLayout implements View.OnLongClickListener, DragSource {
    
    /**
     * Chooses the hover delay in onDragOver: 500 ms while true, 300 ms once the first delayed
     * switch has fired.
     */
    boolean mFirstEnter = true;
    Handler mHandler;
    PreviewTouchHandler mPreviewTouchHandler = new PreviewTouchHandler();
    
    Launcher mLauncher;
    Workspace mWorkspace;
    LayoutInflater mInflater;
    DXPreviewScrollView mPreviewScrollView;
    DXPreview mEmptyView;
    int mCurrentScreen;
    /**
     * Set while an edge-scroll step is pending so repeated drag-over events do not stack more
     * steps; the handler clears it when the step runs.
     */
    boolean mLock;
    /**
     * Target screen of the pending what-2 message; when the hover target changes, the old message
     * is removed first.
     */
    int mNextScreen;
    boolean mIsRemovingScreen = false;

    /**
     * Width in pixels of one thumbnail slot, used to turn scroll offsets and positions into child
     * indices.
     */
    int mPreviewSize;
    
    DragController mDragController;

    /**
     * Thumbnail taken out of the strip while it is being dragged, together with the index it held;
     * dropSwapScreen compares that index with the drop slot.
     */
    View mDraggingViewParent;
    int mDraggingViewParentIndex;

    public DXWorkspacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Delayed hover switch: snaps with a 100 ms animation and clears mFirstEnter so
                // later switches in the same drag wait only 300 ms.
                case 2: {
                    int whichPreview = msg.arg1;
                    snapToScreen(whichPreview, 100);
                    mFirstEnter = false;
                    break;
                }
                case 3: {
                    mLock = false;
                    int scrollX = getHorizontalScroll();
                    // Scrolls one step unless it is within 2 px of the end of the scroll range.
                    // When arg1 is 1, the user is dragging a thumbnail, so the placeholder also
                    // moves one slot right; the index < count - 1 test stops it at the last slot.
                    if (scrollX < mPreviewScrollView.mScrollRange - 2) {
                        mPreviewScrollView.smoothScrollBy(1);
                        if (msg.arg1 == 1) {
                            int index = indexOfChild(mEmptyView);
                            // Example with 6 children and the placeholder at 3: it is removed,
                            // then inserted at 4, so the thumbnail that was at 4 now sits at 3.
                            if (index >= 0 && index < getChildCount() - 1) {
                                int whichPreview = index + 1;
                                DXPreview preview = (DXPreview) getChildAt(whichPreview);
                                removeViewAt(index);
                                addView(mEmptyView, whichPreview);
                                playMoveViewAnimation(preview, whichPreview, index);
                            }
                        }
                    }
                    break;
                }
                case 4: {
                    mLock = false;
                    int scrollX = getHorizontalScroll();
                    // Mirror of the right step: it stops within 2 px of the start, and index > 0
                    // keeps the placeholder from moving left of slot 0.
                    if (scrollX > 2) {
                        mPreviewScrollView.smoothScrollBy(-1);
                        if (msg.arg1 == 1) {
                            int index = indexOfChild(mEmptyView);
                            if (index > 0) {
                                int whichPreview = index - 1;
                                DXPreview preview = (DXPreview) getChildAt(whichPreview);
                                removeViewAt(index);
                                addView(mEmptyView, whichPreview);
                                playMoveViewAnimation(preview, whichPreview, index);
                            }
                        }
                    }
                    break;
                }
                // Deferred redraw posted by updatePreview(int, int).
                case 5: {
                    int whichPreview = msg.arg1;
                    updatePreview(whichPreview);
                    break;
                }
                }
            }
        };
    }
    
    void initWorkspacePreview(Launcher launcher) {
        mLauncher = launcher;
        mWorkspace = mLauncher.workspace;
        mCurrentScreen = mWorkspace.getCurrentScreen();
        mInflater = launcher.getLayoutInflater();
        // Resetting the shared width makes the next updatePreview call recompute scale and size
        // through initPreviewScale.
        sPreviewWidth = -1;
        mLock = false;

        // placeholder shown in place of a preview while it is dragged
        mEmptyView = (DXPreview) mInflater.inflate(2130903067, this, false);
        mEmptyView.initPreView();
        // Replaces the default 470 px right edge of the inner hover zone with the dimension
        // resource.
        PREVIEW_RIGHT_RANGE = getResources().getDimensionPixelSize(2131427357);
    }

    /**
     * Rebuilds all thumbnails for screens from (inclusive) to to (exclusive). It then applies the
     * corner-view mode, resets the scroll and highlights the workspace's current screen.
     */
    void showPreviews(int from, int to, boolean loadBackground) {
        removeAllViews();

        for (int i = from; i < to; i++) {
            addPreview(i, false, loadBackground);
        }

        if (mLauncher.mLeftTopMode == 0) // we need to update left top
        {
            hideLeftTopView();
        } else {
            showLeftTopView();
        }

        mPreviewScrollView.initScrollValue();
        int currentScreen = mWorkspace.getCurrentScreen();
        setScreenFocused(currentScreen);
    }

    void showLeftTopView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            DXPreview preview = (DXPreview) getChildAt(i);
                // With only one thumbnail the corner view stays hidden even in mode 1.
                if (count <= 1) {
                    preview.mLeftTop.setVisibility(GONE);
                } else {
                    preview.mLeftTop.setVisibility(VISIBLE);
                }
        }
    }

    void hideLeftTopView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            DXPreview preview = (DXPreview) getChildAt(i);
            preview.mLeftTop.setVisibility(GONE);
        }
    }

    void snapToScreen(int whichPreview) {
        snapToScreen(whichPreview, -1);
    }

    /**
     * A duration of -1 leaves the animation length to the workspace's default snapToScreen.
     */
    void snapToScreen(int whichPreview, int duration) {
        setScreenFocused(whichPreview);
        mCurrentScreen = whichPreview;
        if (duration == -1) {
            mWorkspace.snapToScreen(whichPreview);
        } else {
            mWorkspace.snapToScreen(whichPreview, false, duration);
        }
    }

    void setScreenFocused(int whichPreview) {
        int count = getChildCount();
        // Indices outside the current children are ignored, and nothing is highlighted unless the
        // bottom bar is in mode 3 or 2.
        if (whichPreview < 0 || whichPreview > count - 1) {
            return;
        }
        
        if (mLauncher.mBottomBar.mBottombarMode != 3
                && mLauncher.mBottomBar.mBottombarMode != 2) {
            return;
        }

        for (int i = 0; i < count; i++) {
            DXPreview preview = (DXPreview) getChildAt(i);
            // The placeholder has no preview image of its own, so it is skipped; only the chosen
            // thumbnail takes focus.
            if (preview != mEmptyView) {
                if (i == whichPreview) {
                    preview.mPreview.setBackgroundResource(2130837590);
                    preview.mPreview.setFocusable(true);
                    preview.mPreview.setFocusableInTouchMode(true);
                    preview.mPreview.requestFocus();
                } else {
                    preview.mPreview.setBackgroundResource(2130837585);
                }
            }
        }
        scrollToVisible(whichPreview);
    }

    void scrollToVisible(int whichPreview) {
        int currentScroll = getHorizontalScroll();
        // Scrolls only when the slot's left edge lies left of the scroll offset or more than four
        // slots past it. Example: size 100, scroll 0, slot 6 gives 600 > 400, so smoothScrollTo is
        // called with 4.
        if ((mPreviewSize * whichPreview) < currentScroll
                || (mPreviewSize * whichPreview) > (mPreviewSize * 4 + currentScroll)) {
            mPreviewScrollView.smoothScrollTo(whichPreview - 2);
        }
    }

    abstract int addPreview(int newScreen, boolean updateUI, boolean updatePreview);

    abstract int getHorizontalScroll();

    abstract int getHorizontalPosition(int x, int y);

    void updateAllPreview() {
        updateAllPreview(false);
    }

    /**
     * Rebuilds only while the strip is in use (bottom bar mode 3 or 2), unless a forced image load
     * is asked for.
     */
    void updateAllPreview(boolean needLoadImage) {
        if ((mLauncher.mBottomBar.mBottombarMode == 3)
                || (mLauncher.mBottomBar.mBottombarMode == 2)
                || needLoadImage) {
            showPreviews(0, mWorkspace.getChildCount(), needLoadImage);
        }
    }
    
    /**
     * Earlier pending redraws are not removed, so each call yields its own redraw when its delay
     * ends.
     */
    void updatePreview(int whichPreview, int delayTime) {
        Message m = Message.obtain(mHandler, 5);
        m.arg1 = whichPreview;
        mHandler.sendMessageDelayed(m, delayTime);
    }

    void updatePreview(int whickPreview) {
        if (mLauncher.mBottomBar.mBottombarMode == 3
                || mLauncher.mBottomBar.mBottombarMode == 2) {
            int count = getChildCount();
            if (whickPreview < 0 || whickPreview >= count) {
                return;
            }
            
            if (sPreviewWidth == -1) {
                initPreviewScale(whickPreview);
            }
            
            Workspace workspace = mWorkspace;
            DXPreview preview = (DXPreview) getChildAt(whickPreview);
            Drawable oldBitmap = preview.mPreview.getDrawable();
            CellLayout cell = (CellLayout) workspace.getChildAt(whickPreview);

            // The thumbnail is drawn at the shared static size and scale. Translating by the
            // negative padding makes the cell's content start at the bitmap origin.
            Bitmap bitmap = Bitmap.createBitmap((int) sPreviewWidth, (int) sPreviewHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            c.scale(DXWorkspacePreview.sPreviewScale, DXWorkspacePreview.sPreviewScale);

            c.translate(-cell.getLeftPadding(), -cell.getTopPadding());

            // Static transformations are turned off only for this draw and then restored, so the
            // thumbnail shows the layout untransformed without changing how the live cell draws.
            boolean enableStaticTransform = cell.getStaticTransformationsEnabled();
            cell.setStaticTransformationsEnabled(false);
            cell.dispatchDraw(c);
            cell.setStaticTransformationsEnabled(enableStaticTransform);
            
            preview.setPreview(bitmap);
            
            // The old bitmap is recycled only after the new one is set, so the thumbnail is never
            // left showing a recycled bitmap.
            if (oldBitmap instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) oldBitmap).getBitmap();
                bm.recycle();
            }
        }
    }
    
    /**
     * Each preview image's tag holds its DXPreview container, so indexOfChild on the tag gives the
     * screen number.
     */
    class PreviewTouchHandler implements OnClickListener, OnFocusChangeListener {
        public PreviewTouchHandler() {
        }

        public void onClick(View v) {
            snapToScreen(indexOfChild((View) v.getTag()));
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                    int screen = indexOfChild((View) v.getTag());
                    
                    // Focus landing on screen 0 while the corner views are in mode 1, outside
                    // bottom bar mode 2, puts the workspace on screen 0 and switches the launcher
                    // to preview edit mode before snapping.
                    if (mLauncher.mBottomBar.mBottombarMode != 2
                            && screen == 0
                            && mLauncher.mLeftTopMode == 1) { // to workspace edit mode
                        mWorkspace.setCurrentScreen(0);
                        if (mLauncher.mLeftTopMode == 1) {
                            mLauncher.changeToPreviewEditMode();
                        } else {
                            mLauncher.changeToPreviewNormalMode();
                        }
                    }
                    snapToScreen(screen);
            }
        }
    }
    
    /**
     * A return of -1 means no thumbnail was added, so no snap is done; layout and redraw are
     * requested either way.
     */
    int addPreview(int newScreen) {
        int whickPreview = addPreview(newScreen, true);
        if (whickPreview != -1) {
            snapToScreen(whickPreview, 100);
        }
        requestLayout();
        invalidate();
        return whickPreview;
    }

    int addPreview(int newScreen, boolean updateUI) {
        return addPreview(newScreen, updateUI, false);
    }
    
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // Any pending hover switch is cancelled so it cannot fire after the drop.
        mHandler.removeMessages(2);
        if (source == this) { // for screen switch
            dropSwapScreen();
        } else { // for item move
            // Items from other sources go to the screen under the drop point. An open UserFolder
            // on that screen takes them; otherwise the workspace places them by whether they came
            // from the workspace itself.
            int whickPreview = caculatorIndex(getHorizontalPosition(x, y));
            if (mCurrentScreen != whickPreview) {
                snapToScreen(whickPreview, 100);
            }
            Folder openFolder = mLauncher.getFolderOnScreen(whickPreview);
            if (openFolder != null && (openFolder instanceof UserFolder)) {
                ((UserFolder) openFolder).onDrop(source, 0, 0, 0, 0, null, dragInfo);
            } else {
                if (source instanceof Workspace) {
                    mWorkspace.dropByPreviewInternal(dragInfo, whickPreview);
                } else {
                    mWorkspace.dropByPreviewExternal(source, dragInfo, whickPreview);
                }
            }
        }
    }

    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // Thumbnails dragged from any DXWorkspacePreview are always accepted. Other items are
        // accepted only in bottom bar mode 2, and only if the target screen can take them.
        if (source instanceof DXWorkspacePreview) {
            return true;
        } else {
            if (mLauncher.mBottomBar.mBottombarMode == 2) {
                int whickPreview = caculatorIndex(getHorizontalPosition(x, y));
                Folder openFolder = mLauncher.getFolderOnScreen(whickPreview);
                // An open folder that is not a DropTarget refuses with a toast, and a UserFolder
                // takes only item types 0 and 1. With no open folder, the screen needs a free area
                // of the item's span.
                if (openFolder != null && !(openFolder instanceof DropTarget)) {
                    Toast.makeText(mLauncher, mLauncher.getString(2131492943),
                            Toast.LENGTH_SHORT).show();
                    return false;
                } else if (openFolder != null && (openFolder instanceof UserFolder)) {
                    ItemInfo info = (ItemInfo) dragInfo;
                    if (info == null) {
                        return false;
                    } else {
                        int itemType = info.itemType;
                        return itemType == 0
                                || itemType == 1;
                    }
                } else {
                    final boolean spanFound = hasCellForSpan(whickPreview, dragInfo);
                    if (!spanFound) {
                        Toast.makeText(mLauncher, mLauncher.getString(2131492888),
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    boolean hasCellForSpan(int whichPreview, Object dragInfo) {
        ItemInfo item = (ItemInfo) dragInfo;
        CellLayout cell = (CellLayout) mLauncher.workspace.getChildAt(whichPreview);
        // Builds the vacant-cell rectangles for that screen, then checks whether any clear area of
        // spanX by spanY cells exists.
        CellContextInfo mVacantCache = cell.computeRectangles(null, null);
        final boolean spanFound = mVacantCache.findCellClearing(new int[2], item.spanX, item.spanY,
                false);
        return spanFound;
    }

    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // Each new drag starts with the longer first hover delay and no edge-scroll lock, tracking
        // from the workspace's current screen.
        mFirstEnter = true;
        mLock = false;
        mCurrentScreen = mWorkspace.getCurrentScreen();
    }

    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        
        int position = getHorizontalPosition(x, y);
        // Positions from 20 to PREVIEW_RIGHT_RANGE form the inner zone that maps to a slot.
        // Example: size 100, scroll 250, position 120 gives slot 3.
        if ((position >= 20) && (position <= PREVIEW_RIGHT_RANGE)) {
            int whickPreview = caculatorIndex(position);
            if (source == this) {
                int index = indexOfChild(mEmptyView);
                // For a thumbnail drag, the placeholder moves straight to the hovered slot and the
                // displaced thumbnail is animated between the two slots.
                if ((index >= 0) && (whickPreview >= 0) && whickPreview != index) {
                    DXPreview preview = (DXPreview) getChildAt(whickPreview);
                    removeViewAt(index);
                    addView(mEmptyView, whickPreview);

                    playMoveViewAnimation(preview, whickPreview, index);
                }
            } else if (mCurrentScreen != whickPreview) {
                if (mFirstEnter) {
                    // For item drags, hovering over another screen schedules a switch. Moving to a
                    // new slot cancels the old one, while the same slot keeps it and queues
                    // another.
                    if (mNextScreen != whickPreview) {
                        mHandler.removeMessages(2);
                    }
                    mNextScreen = whickPreview;
                    Message m = Message.obtain(mHandler, 2);
                    m.arg1 = whickPreview;
                    mHandler.sendMessageDelayed(m, 500);
                } else {
                    if (mNextScreen != whickPreview) {
                        mHandler.removeMessages(2);
                    }
                    mNextScreen = whickPreview;
                    Message m = Message.obtain(mHandler, 2);
                    m.arg1 = whickPreview;
                    mHandler.sendMessageDelayed(m, 300);
                }
            }
        }
        // Back inside the inner zone, any pending edge scroll is cancelled and the lock released.
        if ((position >= 20) && (position <= PREVIEW_RIGHT_RANGE)) {
            mLock = false;
            mHandler.removeMessages(3);
            mHandler.removeMessages(4);
        }
        if (!mLock) {
            // In an edge zone, one step is scheduled 300 ms ahead, and arg1 marks a thumbnail
            // drag. Continued hovering queues the next step after the handler clears mLock, so the
            // strip keeps scrolling.
            if (position > PREVIEW_RIGHT_RANGE) { // scroll to the right
                mLock = true;
                Message m = Message.obtain(mHandler, 3);
                m.arg1 = source == this ? 1 : 0;
                mHandler.sendMessageDelayed(m, 300);
            } else if (position < 20) { // scroll to the left
                mLock = true;
                Message m = Message.obtain(mHandler, 4);
                m.arg1 = source == this ? 1 : 0;
                mHandler.sendMessageDelayed(m, 300);
            } else {
                mLock = false;
                mHandler.removeMessages(3);
                mHandler.removeMessages(4);
            }
        }
    }

    abstract void playMoveViewAnimation(DXPreview preview, int to, int from);

    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        mLock = false;
        // Cancels a pending hover switch and resyncs with the workspace; edge-scroll messages are
        // left in place.
        mCurrentScreen = mWorkspace.getCurrentScreen();
        mHandler.removeMessages(2);
    }
    
    void dropSwapScreen() {
        // The placeholder's slot becomes the thumbnail's new slot. Example: taken from 1 and
        // dropped at 3, so moveScreen(1, 3) runs; an unchanged index moves nothing.
        int index = indexOfChild(mEmptyView);
        removeViewAt(index);
        addView(mDraggingViewParent, index);
        if (index != mDraggingViewParentIndex) {
            mWorkspace.moveScreen(mDraggingViewParentIndex, index);
        }
    }

    /**
     * Mode 0 hides the corner views and mode 1 shows them; any other value leaves them unchanged.
     */
    public void changeEditMode(int mode) {
        if (mode == 0) {
            hideLeftTopView();
        } else if (mode == 1) {
            showLeftTopView();
        }
    }
    
    public void initPreview(DXPreviewScrollView scrollView, int previewSize) {
        mPreviewScrollView = scrollView;
        mPreviewSize = previewSize;
    }
    
    /**
     * A true argument makes every thumbnail and its image non-focusable, and false makes them
     * focusable.
     */
    public void changeFocus(boolean NeedFocus) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ((DXPreview)getChildAt(i)).setFocusable(!NeedFocus);
            ((DXPreview)getChildAt(i)).mPreview.setFocusable(!NeedFocus);
        }
    }

    public void scrollToRight() {
        // arg1 stays 0, so this only scrolls one step right and never moves the placeholder.
        Message m = Message.obtain(mHandler, 3);
        mHandler.sendMessageDelayed(m, 300);
    }
    
    /**
     * Right edge, in strip positions, of the inner hover zone; past it onDragOver scrolls right.
     */
    static int PREVIEW_RIGHT_RANGE = 470;

    @Override
    public boolean onLongClick(View v) {
        // The tag is set on ACTION_DOWN and cleared on up or cancel, so a drag starts only during
        // a live press; clearing it here allows one drag per press.
        if (getTag() != null) {
            startDrag(v);
        }
        setTag(null);
        return false;
    }
    
    int caculatorIndex(int position) {
        // Adds the scroll offset to the position, divides by slot width and clamps to the last
        // child. Example: 5 children and a raw result of 7 give 4.
        int result = (getHorizontalScroll() + position) / mPreviewSize;
        if (result >= getChildCount()) {
            result = getChildCount() - 1;
        }
        return result;
    }

    /**
     * Shared by all instances; -1 means not yet computed, and initPreviewScale fills them in
     * before the first redraw.
     */
    static float sPreviewWidth = -1;
    static float sPreviewHeight = -1;
    static float sPreviewScale = -1;

    abstract void initPreviewScale(int screen);
    
    void startDrag(View dragView) {
        setTag(null);

        // The long-pressed view's parent is the thumbnail in this strip. If it is not a direct
        // child, the index is -1 and no drag starts.
        mDraggingViewParent = (View) dragView.getParent();
        mDraggingViewParentIndex = indexOfChild(mDraggingViewParent);

        if (mDraggingViewParentIndex >= 0) {
            // The thumbnail is hidden and handed to the drag controller, then replaced at its
            // index by the placeholder, which marks the drop slot during the drag.
            mDraggingViewParent.setVisibility(View.INVISIBLE);
            mDragController.startDrag(mDraggingViewParent, this, null,
                    DragController.MODE_HIDE_SOURCE);
            removeViewAt(mDraggingViewParentIndex);
            addView(mEmptyView, mDraggingViewParentIndex);
        }
    }

    public void onDropCompleted(View target, boolean success) {
    }

    public void setDragController(DragController dragger) {
        mDragController = dragger;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only sets or clears the press marker used by onLongClick; touch interception stays
            // with the default behaviour.
            setTag(new Object());
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            setTag(null);
        }
        return super.onInterceptTouchEvent(event);
    }
}
