/*
 * Abstract base for a workspace of CellLayout screens that also acts as a drag source and a drop
 * target. Subclasses supply the current, target and total screen counts and each screen's scroll
 * offset. This class maps views to screen indices and draws screens through a scroll effect chosen
 * from the current screen. drawScreen either draws a screen at once or queues it in the static
 * pendingDraws list, which LauncherUtils.insertSorted keeps in order.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.DXEffectInfo;
import com.daldato.launcher2.DXEffectFactory;
import com.daldato.launcher2.effect.EffectConfig;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.util.LauncherUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.intuitit.android.widget.WidgetSpace;

public abstract class AbsWorkspace extends WidgetSpace implements DragSource,
        DropTarget {
    public Launcher launcher;

    /**
     * Static, so it is shared by all workspace instances; it holds PendingDraw entries in a raw
     * List.
     */
    protected static List pendingDraws = new ArrayList();

    public AbsWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbsWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsWorkspace(Context context) {
        super(context);
    }

    public void refreshLayout() {
        requestLayout();
    }

    public abstract void snapToScreen(int whichScreen);

    public abstract void updateScreens();

    /**
     * Find the index of which screen the given view belong to.
     */
    public int indexOfScreen(View v) {
        try {
            // A view whose parent is not a CellLayout makes the cast throw, which is caught,
            // logged and turned into -1, as is a parent that is not one of this workspace's
            // children.
            CellLayout cl = (CellLayout) v.getParent();
            for (int i = 0, n = getChildCount(); i < n; i++) {
                if (getChildAt(i) == cl) {
                    return i;
                }
            }
        } catch (Exception e) {
            Log.e("AbsWorkspace", "find screen by view failed.", e);
        }
        return -1;
    }

    /**
     * Draw a CellLayout depending on the current scroll.
     * 
     * @param screen If screen==-1, draw the last CellLayout in the left. If screen==getScreenCount(),
     *            draw the first CellLayout in the right.
     */
    protected void drawScreen(int screen, Canvas canvas, long drawingTime, boolean draw3D) {
        // Indices wrap for the edge copies: with 5 screens, -1 picks child 4 and 5 picks child 0,
        // while the effect still receives the unwrapped index.
        CellLayout l = (CellLayout) getChildAt(screen == -1 ? getScreenCount() - 1
                : screen == getScreenCount() ? 0 : screen);
        float offset = 0.0f;
        if (!draw3D) {
            offset = getScrollEffect().transform(l, screen, getScreenOffset(l));
        }

        // a NaN offset means the screen is drawn directly instead of being queued
        if (draw3D || Float.isNaN(offset)) {
            canvas.save();
            if (screen == -1) {
                // Shifting by the full width of all children puts the wrapped copy beside the real
                // edge. With 5 screens 480 wide, child 4 at x 1920 is drawn at -480, just left of
                // screen 0, and for screen 5 child 0 lands at 2400, just right of child 4.
                canvas.translate(-getChildCount() * getWidth(), 0);
            } else if (screen == getChildCount()) {
                canvas.translate(getChildCount() * getWidth(), 0);
            }
            drawChild(canvas, l, drawingTime);
            canvas.restore();
        } else {
            // The entry carries the offset, the layout and the unwrapped index, and is inserted in
            // sorted position instead of being appended.
            PendingDraw en = PendingDraw.obtain();
            en.offset = offset;
            en.cellLayout = l;
            en.mIndex = screen;
            LauncherUtils.insertSorted(pendingDraws, en);
        }
    }

    public abstract float getScreenOffset(View child);

    public abstract void drawBackground(Canvas canvas, int width, boolean draw3D);

    public DXEffectInfo getScrollEffect() {
        // The current screen index is passed as the effect type, so which effect applies depends
        // on the screen being shown.
        int screen = getCurrentScreen();
        return DXEffectFactory.getEffectByType(screen);
    }

    public abstract int getCurrentScreen();

    public abstract int getScreenCount();

    public void beginScroll() {
        // beginScroll and endScroll each look the effect up again, so they reach the same effect
        // only if the current screen maps to the same type at both calls.
        getScrollEffect().onScrollStart();
    }

    public void endScroll() {
        getScrollEffect().onScrollEnd();
    }

    public abstract int getTargetScreen();

    /** The launcher pauses; a subclass ends a touch gesture in progress. */
    public void onPause() {
    }
}
