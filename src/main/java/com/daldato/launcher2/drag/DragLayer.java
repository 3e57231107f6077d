/*
 * Lays out the launcher's top-level layer and hands every key event, touch event and unhandled
 * focus move to a DragController. It also paints the launcher background behind all children, and
 * paints an optional overlay and stats on top of them. setDragHandler must run before the first
 * input event arrives, because each forwarding method calls the controller without a null check.
 * The stretch-view fields hold one expandable widget view and whether it is open.
 */
package com.daldato.launcher2.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.config.LauncherConfig2;
import com.daldato.launcher2.dxwidget.DXWidgetStretchView;
import com.daldato.launcher2.overlay.OverlayRenderer;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.workspace.BubbleCache;

public class DragLayer extends FrameLayout {
    DragController dragHandler;

    private DXWidgetStretchView stretchView;

    private boolean stretchOpen;

    public boolean isStretchOpen() {
        return stretchOpen;
    }

    /**
     * Closing collapses the view held so far and removes it from this layer before the new
     * reference is stored. Opening only records the new view and its state.
     */
    public void setStretchView(DXWidgetStretchView stretchView, boolean isStretchOpen) {
        if (!isStretchOpen && this.stretchView != null) {
            this.stretchView.collapse();
            removeView(this.stretchView);
        }
        this.stretchView = stretchView;
        this.stretchOpen = isStretchOpen;
    }

    Launcher launcher;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inflating context must be the Launcher activity itself, or this cast throws
        // ClassCastException.
        launcher = (Launcher)context;
    }

    public void setDragHandler(DragController radioController) {
        this.dragHandler = radioController;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller sees the key first. Normal framework dispatch runs only when the
        // controller returns false.
        return dragHandler.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Whether this layer steals a gesture from its children is decided entirely by the
        // controller. FrameLayout's own rule is never consulted.
        return dragHandler.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragHandler.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragHandler.dispatchUnhandledMove(focused, direction);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stays 0 when timing is off. It is read only under the same flag at the end.
        long start = 0;
        if (LauncherConfig2.logDrawTime) {
            start = SystemClock.uptimeMillis();
        }

        // Draw the background aligned with the layer's scroll position.
        if (!launcher.isBackgroundHidden() && !launcher.isBackgroundCovered()) {
            // Shifting by the scroll offset keeps the background fixed on screen while the content
            // scrolls. For example, left 0 and scrollX 720 give translate -720, so the canvas
            // moves right by 720 before drawing.
            int translate = getLeft() - getScrollX();
            canvas.translate(-translate, 0);
            boolean drawn = false;
            // When the current effect wants a black backdrop, a solid black fill replaces the
            // launcher background.
            if (launcher.effectEnabled && !launcher.isEffectSuppressed()
                    && launcher.currentEffect.usesBlackBackground()) {
                canvas.drawColor(Color.rgb(0, 0, 0));
                drawn = true;
            }
            if (!drawn) {
                launcher.drawBackground(canvas);
            }
            // Undoes the shift so children draw in the layer's normal scrolled coordinates.
            canvas.translate(translate, 0);
        }

        if (BubbleCache.pool != null) {
            BubbleCache.pool.beforeDraw();
        }

        // Drawing errors from children are logged, and the overlay, stats and timing below still
        // run.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // Drawing errors from children are logged and the rest of the frame is still drawn.
            Log.e("Launcher", "child draw failed", e);
        }
        if (LauncherConfig2.drawOverlay && !launcher.isOverlaySuppressed()) {
            PowerManager pm = (PowerManager)getContext().getSystemService(Context.POWER_SERVICE);
            // The overlay is skipped while the screen is off.
            if (pm.isScreenOn()) {
                OverlayRenderer.draw(this, canvas);
            }
        }

        if (LauncherConfig2.drawStats) {
            StatLogger.draw(canvas);
        }

        if (LauncherConfig2.logDrawTime) {
            long end = SystemClock.uptimeMillis();
            Log.d("Launcher", "drawn all screen in " + (end - start) + " ms");
        }
    }
}
