/*
 * Frame layout for a bottom bar whose arrow logic shows or hides a left and a right arrow based on
 * two integer modes. Edit mode 1 lets arrows show and edit mode 0 hides both. Bar mode 0, 1 or 2
 * then picks which side may show. changeEditMode is the entry point and calls updateArrow only on
 * a real change. mLeftArrow and mRightArrow must be assigned before any arrow update, because the
 * visibility setters call methods on them.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dockbar.DXDockBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DXBottomBar extends FrameLayout {
    Launcher mLauncher;

    int mScreenWidth;

    int mScreenHeight;

    int mDragDirection;

    ImageView mLeftArrow;

    ImageView mRightArrow;

    boolean mIsLeftEdge;

    boolean mIsRightEdge;

    DXWorkspacePreview mPreview;

    DXPreviewScrollView mScrollPreview;

    DXAddPreview mAddScreenView;

    DXDockBar mDockbar;

    View mAddToolbar;

    int mScrollRange;

    int mEditMode = 0; // 1: edit mode, arrows may be shown

    /**
     * Bar mode in edit mode: 0 shows only the right arrow, 1 shows both, 2 shows only the left
     * arrow.
     */
    int mBottombarMode = 1;

    public DXBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DXBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDxBottomBar(Launcher launcher, int screenWidth, int offset) {
    }

    public void changeBottombarMode(int newBottombarMode) {
    }

    public int getBottombarScrollRange() {
        int scale = 0;
        return scale;
    }

    public void scrollToDockbarFirst() {
    }

    public void updateArrow() {
        // Edit mode values other than 0 and 1 leave both arrows as they are.
        if (mEditMode == 0) {
            exitEditMode();
        } else if(mEditMode == 1){
            enterEditMode();
        }
    }

    public void changeEditMode(int newEditMode) {
        // Passing the current value again does nothing, so repeated calls never touch visibility.
        if (newEditMode != mEditMode) {
            mEditMode = newEditMode;
            updateArrow();
        }
    }

    private void enterEditMode() {
        // This runs only from updateArrow when mEditMode is 1, so every mEditMode == 1 test here
        // is true. For example, bar mode 2 shows the left arrow and hides the right one. A bar
        // mode outside 0 to 2 changes nothing.
        if (mBottombarMode == 0) {
            setBothArrowVisibility(false, mEditMode == 1);
        } else if (mBottombarMode == 1) {
            setBothArrowVisibility(mEditMode == 1,
                    mEditMode == 1);
        } else if (mBottombarMode == 2) {
            setBothArrowVisibility(mEditMode == 1, false);
        }
    }

    private void exitEditMode() {
        setBothArrowVisibility(false, false);
    }

    protected void setBothArrowVisibility(boolean left, boolean right) {
        if (left) {
            setLeftArrowVisibility(true);
        } else {
            setLeftArrowVisibility(false);
        }
        if (right) {
            setRightArrowVisibility(true);
        } else {
            setRightArrowVisibility(false);
        }
    }

    private void setLeftArrowVisibility(boolean visible) {
        if (visible) {
            // GONE rather than INVISIBLE, so a hidden arrow gives up its space in the layout.
            mLeftArrow.setVisibility(VISIBLE);
        } else {
            mLeftArrow.setVisibility(GONE);
        }
    }

    private void setRightArrowVisibility(boolean visible) {
        if (visible) {
            mRightArrow.setVisibility(VISIBLE);
        } else {
            mRightArrow.setVisibility(GONE);
        }
    }
}
