/*
 * Shows a trash bar in its own sub-panel window at the top of the screen while a desktop item is
 * dragged, and deletes whatever is dropped on it. bind wires in the drag layer and controller, and
 * it must run before show, hide or any drag callback, since those all use the fields it sets. show
 * adds the window, registers the bar as a drop target and hides the status bar unless BarConfig
 * places the bar in it. hide or removeImmediately undo those steps, and mIsShowing guards each
 * path against running twice. While the bar is registered, drag enter and exit switch between open
 * and closed trash-can images and tint the dragged view, and a drop removes the item and reports
 * it.
 */
package com.daldato.launcher.style.view.drag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DragAnimation;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.DragObject;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.BarConfig;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.ShowAnimationCallback;
import com.daldato.launcher.exported.ReturnAnimationCallback;
import com.daldato.launcher.exported.ShowAnimationListener;
import com.daldato.launcher.exported.HideAnimationStartListener;
import com.daldato.launcher.exported.HideAnimationEndListener;
import com.daldato.launcher.exported.ReturnAnimation;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.AnimatorWrapper;
import com.daldato.launcher.style.view.DragLayer;
import com.daldato.launcher.view.container.celllayout.CellLayout;

public class DeskTopBar extends ImageView implements DragHost {

    private static int SHOW_DURATION = 285;
    /**
     * Length in milliseconds and end scale that returnDragObject passes to the return animation.
     */
    private static int RETURN_DURATION = 350;
    private static float RETURN_SCALE = 0.035f;

    /**
     * True from show until the window is detached or found already detached; show, hide and
     * removeImmediately each test it first.
     */
    private boolean mIsShowing = false;

    private DragLayer dragLayer;
    private DragController dragController;
    private LauncherController mLauncherController;
    /**
     * -1 means not yet computed. The first show or hide sets it to minus 54 dp in pixels: if 54 dp
     * converts to 108 px, the window's y becomes -108, above the top edge.
     */
    private int yOffset = -1;
    /**
     * Read once from resources and applied to the dragged view while it hovers over the bar.
     */
    private int hoverTint;
    private WindowManager windowManager;
    /**
     * Rebuilt on each show; its token ties the window to the drag layer's window.
     */
    private WindowManager.LayoutParams trashLayoutParams;

    /** INTERNAL AND HELPING METHOD: the hide animation ended. */
    public static void onHideAnimationEndOf(DeskTopBar bar) {
        bar.onHideAnimationEnd();
    }

    public DeskTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources r = context.getResources();
        hoverTint = r.getColor(R.color.info_target_hover_tint);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Stores the collaborators and registers the bar as a drag listener; it becomes a drop target
     * only later, in show. The launcher controller is taken from dl, so dl must be non-null.
     */
    public void bind(DragLayer dl, DragController dc) {
        dragLayer = dl;
        dragController = dc;
        mLauncherController = this.dragLayer.getLauncherController();
        dragController.addDragListener(this);
    }

    /**
     * Check if a drop action can occur.
     *
     * @return True if the drop will be accepted, false otherwise.
     */
    @Override
    public boolean isDropTargetAt(int aInDragLayerX, int aInDragLayerY) {
        // The coordinates are ignored. The bar accepts a drop anywhere once it is visible, a drag
        // is active, the layer is not in drawer mode and edit mode is off.
        return this.getVisibility() == View.VISIBLE && dragController.isActive() && !dragLayer.isDrawerMode()
                && !mLauncherController.getEditModeManager().isEditMode();
    }

    @Override
    public void onDrop(DragObject dragObject) {
        handleDrop(dragObject);
        // After the item is removed, any popup on the launcher root view is dismissed; if the root
        // view is not in the registry, this step is skipped.
        DragLayer root = (DragLayer) ObjectRegistry.getInstance().get("objectIDs.launcher_root_view");
        if (root != null) {
            root.dismissPopup();
        }
    }

    private void handleDrop(DragObject dragObject) {
        completeDrop(dragObject);

    }

    private void completeDrop(DragObject d) {
        if (DebugConfig.DEBUG) {
            Logger.debug("completeDrop d=" + d);
        }
        // dragInfo must be an ItemInfo; any other type fails the cast.
        ItemInfo info = (ItemInfo) d.dragInfo;
        Context context = (Context) ObjectRegistry.getInstance().get("objectIDs.launcher_activity");


        // Folders, shortcuts and widgets get their view put back into the cell layout that holds
        // them and made visible before the removal call. If no layout is found, only the
        // visibility is restored. Other kinds go straight to removeItem.
        if (info.model.isFolder() || info.model.isShortcut() || info.isWidget()) {
            CellLayout layout = mLauncherController.findCellLayout(info);
            if (layout != null) {
                layout.restoreChildView(info.getView());
            }
            info.getView().setVisibility(View.VISIBLE);
        }
        // Removal and reporting happen for every item kind.
        AppOperations.removeItem(context, info, true);
        logTrashDrop(info);
    }

    /**
     * Builds a "trash" report from the container and position labels plus one identifier. That
     * identifier is the flattened component when there is one, otherwise the title, with "|folder"
     * added for folders. For example, a folder titled Games gives
     * "<container>|<position>|Games|folder".
     */
    private static void logTrashDrop(ItemInfo info) {
        if ((info.model != null) && (info.model.component != null)) {
            StatsReporter.report("trash", StatsReporter.containerLabel(info.container) + "|" + StatsReporter.positionLabel(info) + "|"
                    + info.model.component.flattenToString());
        } else if (info.model.isFolder()) {
            StatsReporter.report("trash", StatsReporter.containerLabel(info.container) + "|" + StatsReporter.positionLabel(info) + "|"
                    + String.valueOf(info.model.title) + "|folder");
        } else {
            StatsReporter.report("trash",
                    StatsReporter.containerLabel(info.container) + "|" + StatsReporter.positionLabel(info) + "|" + String.valueOf(info.model.title));
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("DeskTopBar onDragEnter dragObject=" + dragObject);
        }
        // Tints the dragged view and opens the can; onDragExit reverses all three changes.
        dragObject.dragView.setColor(hoverTint);

        this.setImageResource(R.drawable.drag_top_bar_trashcan_open);
        this.setBackgroundResource(R.drawable.drag_top_bar_trashcan_bg_focus_bg);
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("DeskTopBar onDragOver dragObject=" + dragObject);
        }
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        if (DebugConfig.DEBUG) {
            Logger.debug("DeskTopBar onDragExit dragObject=" + dragObject);
        }
        // The closed image and normal background match what show sets, so the bar looks as it did
        // before the hover.
        this.setImageResource(R.drawable.drag_top_bar_trashcan_close);
        this.setBackgroundResource(R.drawable.drag_top_bar_desk_bg_normal);
        dragObject.dragView.setColor(this.getContext().getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDragEnd(DragObject dragObject) {

    }

    private DragAnimation createReturnAnimation(final DragLayer dragLayer, final DragObject dragObject, final PointF finalPos,
            final long startTime, final int duration, ViewConfiguration configuration) {
        // The animation starts from the dragged view's current rectangle in window coordinates,
        // ends at finalPos and scales to RETURN_SCALE.
        Rect from = new Rect();
        dragLayer.computeRectInWindow(dragObject.dragView, from);
        ReturnAnimation anim = new ReturnAnimation(dragLayer, finalPos, from, startTime, RETURN_SCALE);
        return anim;
    }

    @Override
    public void returnDragObject(DragObject dragObject, int animEndX, int animEndY, PointF finalPosition) {
        dragObject.dragView.reset();
        ViewConfiguration configuration = ViewConfiguration.get(dragLayer.getContext());
        // The show callback and the animation share one start time, so both measure progress
        // against the same clock.
        long startTime = AnimationUtils.currentAnimationTimeMillis();
        DragLayer dl = this.dragLayer;
        int duration = RETURN_DURATION;
        ShowAnimationCallback cb = new ShowAnimationCallback(this, startTime, duration);
        DragAnimation anim = createReturnAnimation(dl, dragObject, finalPosition, startTime, duration, configuration);
        ReturnAnimationCallback endAction = new ReturnAnimationCallback(this, dragObject);
        // Runs for RETURN_DURATION; endAction is handed the drag object for when the animation
        // ends.
        dl.startAnimation(dragObject.dragView, anim, duration, cb, endAction, 0, null);
    }

    @Override
    public DragHost findNextTarget(DragObject dragObject) {
        return null;
    }

    @Override
    public boolean canAcceptDrag(DragObject dragObject) {
        // Every drag is accepted here; the filtering happens in isDropTargetAt.
        return true;
    }

    @Override
    public View getTargetView() {
        return this;
    }

    public void show() {
        if (DebugConfig.DEBUG) {
            Logger.debug("show ,mIsShowing=" + mIsShowing);
        }
        // The flag keeps show idempotent, because adding the same view to the window manager a
        // second time would throw.
        if (!mIsShowing) {
            this.setImageResource(R.drawable.drag_top_bar_trashcan_close);
            this.setBackgroundResource(R.drawable.drag_top_bar_desk_bg_normal);
            if (yOffset == -1) {
                yOffset = -ScreenUtils.dpToPx(54);
            }
            // A full-width sub-panel window allowed to extend past the screen bounds, so the
            // negative y offset takes effect. The translucent format lets the drawable backgrounds
            // show through.
            trashLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);

            trashLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // The sub-panel needs the drag layer's window token, so dragLayer must already be
            // attached to a window.
            trashLayoutParams.token = dragLayer.getWindowToken();
            trashLayoutParams.y = yOffset;

            windowManager.addView(this, trashLayoutParams);

            // Registered only while the window is up; hide and removeImmediately unregister it.
            dragController.addDropTarget((DragHost)this);

            // When the bar does not sit in the status bar, the status bar is hidden here and shown
            // again when the window is removed.
            if (!BarConfig.isInStatusBar()) {
                mLauncherController.setStatusBarVisible(false);
            }
            mIsShowing = true;
            // Runs a 0-to-1 animator for 300 ms after a 50 ms delay; ShowAnimationListener is
            // given this bar.
            AnimatorWrapper animator = AnimatorWrapper.ofFloat(new float[] { 0.0f, 1.0f });
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setStartDelay(50L);

            ShowAnimationListener callback = new ShowAnimationListener(this);
            animator.addListener(callback);
            animator.start();
        }
    }

    /**
     * The drop target is removed at once, so nothing can land during the 150 ms fade. When
     * animating, detaching the window is left to the animation listeners.
     */
    public void hide(boolean animation) {
        if (DebugConfig.DEBUG) {
        }
        // Without animation, teardown happens at once through removeImmediately, which does its
        // own mIsShowing check.
        if (!animation) {
            removeImmediately();
            return;
        }
        // The animated path leaves mIsShowing and the window alone; onHideAnimationEnd is what
        // clears both.
        if (mIsShowing) {
            dragController.removeDropTarget(this);
            AnimatorWrapper animator = AnimatorWrapper.ofFloat(new float[] { 1.0f, 0.0f });
            animator.setDuration(150L);
            animator.setInterpolator(new AccelerateInterpolator());
            if (yOffset == -1) {
                yOffset = -ScreenUtils.dpToPx(54);
            }

            animator.addListener(new HideAnimationStartListener(this));

            animator.addListener(new HideAnimationEndListener(this));
            animator.start();
        }
    }

    private void removeImmediately() {
        // Unregisters the drop target first, then detaches the window only if it still has a
        // parent. A view with no parent has no window left, so only the flag is reset.
        if (mIsShowing) {
            dragController.removeDropTarget(this);

            ViewParent vp = this.getParent();
            if (vp == null) {
                mIsShowing = false;
            } else {
                windowManager.removeView(DeskTopBar.this);
                if (!BarConfig.isInStatusBar()) {
                    mLauncherController.setStatusBarVisible(true);
                }
                mIsShowing = false;
            }
        }
    }

    /**
     * Uses the same detach logic as removeImmediately without removing the drop target, which hide
     * already did before starting the fade.
     */
    private void onHideAnimationEnd() {
        ViewParent vp = this.getParent();
        if (DebugConfig.DEBUG) {
            Logger.debug("DeskTopBar handleHideAnimationEnd vp=" + vp);
        }
        if (vp == null) {
            mIsShowing = false;
        } else {
            windowManager.removeView(DeskTopBar.this);
            if (!BarConfig.isInStatusBar()) {
                mLauncherController.setStatusBarVisible(true);
            }
            mIsShowing = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch-down on the bar's window tears it down without animation.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeImmediately();
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press does the same, whatever the key code.
        removeImmediately();
        return super.onKeyDown(keyCode, event);
    }
}
