/*
 * Rolls the items of each screen out onto a ring around the screen's centre while the screens turn
 * through up to a quarter turn. Both hooks read the remaining time of Launcher.workspace.scroller.
 * With FULL_ROTATION_DURATION or more still to run, they jump to their end pose, so long scrolls
 * show the finished state at once. Each item's slot on the ring comes from its row-major rank
 * among the group's ItemInfo children.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.workspace.ItemInfo;

final class RollAwayEffect extends ScreenTransition {

    /**
     * Milliseconds of scroll remaining at or above which both transforms skip ahead to their end
     * pose.
     */
    private static final int FULL_ROTATION_DURATION = 500;
    RollAwayEffect(int id, int nameResId, String name, String info) {
        super(id, nameResId, name, info);

    }

    @Override
    public boolean applyInnerTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();

        float groupWidth = group.getMeasuredWidth() - (isH ? 0 : margin);
        float groupHeight = group.getMeasuredHeight() - (isH ? margin : 0);

        float s = 0.0f;

        Scroller scroller = Launcher.workspace.scroller;
        int left = scroller.getDuration() - scroller.timePassed();
        if (left >= FULL_ROTATION_DURATION) {
            percentage = 1.0f;
        }

        Matrix matrix = t.getMatrix();
        ItemInfo info = (ItemInfo) view.getTag();
        int count = group.getChildCount();
        if (count == 0) return false;

        int cx = info.cellX;
        int cy = info.cellY;
        int index = 0; // 0 <= index < count;
        // Counts ItemInfo children in earlier rows, or earlier in the same row, so index is the
        // item's row-major rank. Items that share a cell get the same rank.
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child.getTag() instanceof ItemInfo) {
                int temp = ((ItemInfo)child.getTag()).cellX;
                int ty = ((ItemInfo)child.getTag()).cellY;
                if (ty < cy) {
                    index ++;
                } else if (ty == cy) {
                    if (temp < cx) {
                        index ++;
                    }
                }
            }
        }
        // With 8 items, rank 2 sits at 90 degrees. The ring radius is 5/16 of the group's width,
        // or of its height when vertical.
        float angle = 360.0f / count * index; // [0, 360)
        float distance = (isH ? groupWidth : groupHeight) / 4 * 5 / 4;
        float rotation = 90 + angle;
        // From percentage 0.5 upward, both the slot angle and the item's turn advance a further 90
        // degrees, and the angle wraps so it stays below 360.
        if (percentage >= 0.5f) {
            rotation += 90.0f;
            angle += 90.0f;
            if (angle >= 360.0f) angle -= 360.0f;
        }

        // Items spanning more than one cell shrink to one over their larger span, for example 0.5
        // for a 2x2 item.
        if (info.spanX > 1 || info.spanY > 1) {
            s = 1.0f / Math.max(info.spanX, info.spanY);
        }

        // tx and ty move the item's centre to the group centre and then out to its ring point. The
        // screen's offset along the scroll axis is then subtracted.
        float tx = (group.getLeft() + groupWidth / 2) - view.getLeft() - width / 2
            + (float)(distance * Math.cos((angle <= 180 ? angle : 360 - angle) * Math.PI / 180));
        float ty = (group.getTop() + groupHeight / 2) - view.getTop() - height / 2
            - (float)(distance * Math.sin((angle <= 180 ?  angle : angle - 360) * Math.PI / 180));

        if (isH) {
            tx -= info.screen * groupWidth;
        } else {
            ty -= info.screen * groupHeight;
        }

        // Up to |percentage| 0.5, the turn and the travel scale with 2 |percentage|. The span
        // scale eases in over the first quarter and holds from 0.25; for example, a 0.5 target is
        // 0.75 at 0.125.
        if (Math.abs(percentage) <= 0.5) {
            if (s != 0) {
                if (Math.abs(percentage) <= 0.25) {
                    s = 1.0f + (s - 1.0f) * Math.abs(percentage) * 4f;
                }
                matrix.preScale(s, s);
                matrix.preTranslate(-width / 2, -height / 2);
                matrix.postTranslate(width / 2, height / 2);
            }

            matrix.postRotate(-Math.abs(percentage) * 2 * rotation, width / 2, height / 2);
            matrix.postTranslate(Math.abs(percentage) * 2 * tx, Math.abs(percentage) * 2 * ty);
        } else {
            if (s != 0) {
                matrix.preScale(s, s);
                matrix.preTranslate(-width / 2, -height / 2);
                matrix.postTranslate(width / 2, height / 2);
            }

            matrix.postRotate(-rotation, width / 2, height / 2);
            matrix.postTranslate(tx, ty);
        }

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }

    @Override
    public boolean applyTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        float width = view.getMeasuredWidth() - (isH ? 0 : margin);
        float height = view.getMeasuredHeight() - (isH ? margin : 0);

        Matrix matrix = t.getMatrix();

        // Between -maxPer and maxPer the screen is not rotated. Setting maxPer to 0 makes the
        // rotation start right from percentage 0.
        float maxPer = 0.5f;
        Scroller scroller = Launcher.workspace.scroller;
        int left = scroller.getDuration() - scroller.timePassed();
        if (left >= FULL_ROTATION_DURATION) {
            maxPer = 0;
        }

        if (percentage <= -maxPer) {
            // With maxPer 0.5, rotation runs from -90 at -1 to 0 at -0.5, and from 0 at 0.5 to -90
            // at 1. With maxPer 0, any percentage rotates by -|percentage| * 180.
            matrix.postRotate((maxPer + percentage) * 2 * 90, width / 2, height / 2);
        } else if (percentage >= maxPer) {
            matrix.postRotate((maxPer - percentage) * 2 * 90, width / 2, height / 2);
        }

        t.setTransformationType(Transformation.TYPE_MATRIX);

        return true;
    }
}
