/*
 * Shows the drawer's top bar, a layout holding a DrawerBarHome, in its own sub-panel window while
 * something is dragged from the drawer. onFinishInflate locates homeBar, then bind passes the drag
 * layer and controller down to it; bind must run before show or hide. show adds the window if it
 * is not already attached, registers homeBar as a drop target and hides the status bar unless
 * BarConfig puts the bar there. hide undoes this either at once or through an animator whose
 * listeners receive this bar, and mIsShowing tracks whether those steps are in effect.
 */
package com.daldato.launcher.style.view.drag;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AnimatorWrapper;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DelayedHideRunnable;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.HideEndCallback;
import com.daldato.launcher.exported.HideStartCallback;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ShowEndCallback;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.BarConfig;
import com.daldato.launcher.style.view.DragLayer;

/**
 * Top bar holding the drawer's home drop target, shown in its own window.
 */
public class DrawerTopBar extends LinearLayout {
    /**
     * Set in onFinishInflate and null until inflation finishes, so bind cannot run before that.
     */
    private DrawerBarHome homeBar = null;

    private WindowManager windowManager;
    private WindowManager.LayoutParams barLayoutParams;
    private LauncherController mLauncherController;

    private boolean mIsShowing = false;

    private DragController dragController;
    private DragLayer dragLayer;
    /**
     * -1 means not yet computed; the first show or hide sets it to minus 54 dp in pixels, used as
     * the window's y.
     */
    private int yOffset = -1;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        homeBar = (DrawerBarHome) findViewById(R.id.drawer_bar_home);
    }

    /** INTERNAL AND HELPING METHOD: the hide animation ended. */
    public static void hideAfterDelayOf(DrawerTopBar bar) {
        // Gives code outside the class access to the private hideAfterDelay.
        bar.hideAfterDelay();
    }

    public DrawerTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void bind(DragLayer dl, DragController dc) {
        dragLayer = dl;
        dragController = dc;
        mLauncherController = this.dragLayer.getLauncherController();
        // homeBar comes from onFinishInflate, so the layout must be inflated before bind.
        homeBar.bind(dl, dc);
    }

    public void hide(boolean animation) {
        if (DebugConfig.DEBUG) {
            Logger.debug("DrawerTopBar hide animation=" + animation + ",mIsShowing=" + mIsShowing);
        }
        if (!animation) {
            removeImmediately();
            return;
        }
        if (mIsShowing) {
            // Unregistered before the fade so nothing lands on homeBar while it plays.
            dragController.removeDropTarget(homeBar);
            // Animates over 150 ms from 1 to -0.1 when the bar lives in the status bar, otherwise
            // from 1 to 0.4.
            AnimatorWrapper animator = AnimatorWrapper.ofFloat(new float[]{1.0f, BarConfig.isInStatusBar() ? -0.1f : 0.4f});
            animator.setDuration(150L);
            animator.setInterpolator(new AccelerateInterpolator());
            if (yOffset == -1) {
                yOffset = -ScreenUtils.dpToPx(54);
            }
            animator.addListener(new HideStartCallback(this));
            animator.addListener(new HideEndCallback(this));
            animator.start();
        }
    }

    private void removeImmediately() {
        if (mIsShowing) {
            // The drop target goes first. The window is removed only if still attached; otherwise
            // only the flag is cleared.
            dragController.removeDropTarget(homeBar);

            ViewParent vp = this.getParent();
            if (vp == null) {
                mIsShowing = false;
            } else {
                windowManager.removeView(DrawerTopBar.this);
                if (!BarConfig.isInStatusBar()) {
                    mLauncherController.setStatusBarVisible(true);
                }
                mIsShowing = false;
            }
        }
    }


    public void show() {
        // Does nothing in edit mode or when already showing.
        if (!mIsShowing && !mLauncherController.getEditModeManager().isEditMode()) {

            if (yOffset == -1) {
                yOffset = -ScreenUtils.dpToPx(54);
            }

            barLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);

            barLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // The sub-panel window hangs off the drag layer's window, so the layer must be
            // attached.
            barLayoutParams.token = dragLayer.getWindowToken();
            barLayoutParams.y = yOffset;

            // hideAfterDelay clears mIsShowing without detaching the window here, so show can run
            // while the view is still attached. Adding an attached view again would throw.
            if (getParent() == null) {
                windowManager.addView(this, barLayoutParams);
            }

            dragController.addDropTarget((DragHost) homeBar);

            if (!BarConfig.isInStatusBar()) {
                mLauncherController.setStatusBarVisible(false);
            }
            mIsShowing = true;
            // Fades from 0 to 1 over 300 ms after a 50 ms delay; ShowEndCallback is given this
            // bar.
            AnimatorWrapper animator = AnimatorWrapper.ofFloat(new float[] { 0.0f, 1.0f });
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setStartDelay(50L);
            animator.addListener(new ShowEndCallback(this));

            animator.start();
        }
    }

    // Posts a delayed task, then marks the bar as no longer showing
    private void hideAfterDelay() {
        // The status bar and the flag are restored at once, not after the 500 ms delay.
        TaskExecutor.executeDelayed(new DelayedHideRunnable(this), 500);
        if (!BarConfig.isInStatusBar()) {
            mLauncherController.setStatusBarVisible(true);
        }
        mIsShowing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch-down on the bar's window tears it down without animation.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeImmediately();
        }
        return super.onTouchEvent(ev);
    }
}
