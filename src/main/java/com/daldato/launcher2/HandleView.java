/*
 * An image view whose focus search falls back to the workspace. When no view takes focus in a
 * direction, the workspace is first offered the unhandled move and then usually receives focus.
 * The orientation comes from a styled attribute and defaults to 1.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.workspace.Workspace;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;

/**
 * Handle image that hands focus back to the workspace when no other view
 * takes it.
 */
public class HandleView extends ImageView {
    Launcher mLauncher;
    /**
     * With orientation 1, a failed downward search keeps focus on this handle instead.
     */
    int mOrientation = 1;

    public HandleView(Context context) {
        super(context);
    }

    public HandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HandleView, defStyle, 0);
        mOrientation = array.getInt(R.styleable.HandleView_orientation, 1);
        // The styled attribute array is recycled once the one value has been read.
        array.recycle();

        setContentDescription(context.getString(R.string.all_apps_button_label));
    }

    public HandleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View focusSearch(int direction) {
        View newFocus = super.focusSearch(direction);
        if (newFocus == null) {
            // mLauncher is read here, so setLauncher must be called before a focus search can
            // fail.
            Workspace workspace = mLauncher.getWorkspace();
            workspace.dispatchUnhandledMove(null, direction);
            newFocus = mOrientation == 1 && direction == FOCUS_DOWN ?
                this : workspace;
        }
        return newFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }
}
