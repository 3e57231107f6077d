/*
 * Portrait strip of workspace screen thumbnails shown in the bottom bar. addPreview renders a
 * screen's CellLayout into a scaled bitmap, wraps it in an inflated DXPreview and wires click,
 * focus, long-click and left-top remove handlers; the scale is computed once by initPreviewScale
 * from the bottom bar height. removePreview asks for confirmation only when the screen holds
 * items, and removePreviewNoDialog then removes the thumbnail and the workspace screen together.
 * mIsRemovingScreen keeps a second removal from starting while one is pending.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.Workspace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The Preview Panel view, used to show the whole workspace, but use minicube to represent.
 *
 */
public class DXPortWorkspacePreview extends DXWorkspacePreview {
    public DXPortWorkspacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getHorizontalScroll() {
        // The strip scrolls horizontally, so its scroll position is the scroll view's x offset.
        return mPreviewScrollView.getScrollX();
    }

    @Override
    int getHorizontalPosition(int rowScreenX, int rowScreenY) {
        // Only the x coordinate matters in this horizontal layout; y is ignored.
        return rowScreenX;
    }

    /**
     * Remove preview screen at index. Notice: must have a workspace with at least one screen!
     */
    protected void removePreview(final int index) {
        // The last thumbnail is never removed, and the guard flag is cleared on this early exit so
        // later removals are not blocked.
        if (index == -1 || getChildCount() <= 1) {
            mIsRemovingScreen = false;
            return;
        }

        // The same index addresses both the thumbnail and the workspace screen, so the two lists
        // must stay in step.
        CellLayout cld = (CellLayout) mWorkspace.getChildAt(index);
        // An empty screen is removed at once; a screen with items needs confirmation first.
        if (cld.getChildCount() == 0) {
            removePreviewNoDialog(index);
            mIsRemovingScreen = false;
        } else {
            AlertDialog dialog = new AlertDialog.Builder(mLauncher)
                    .setMessage(mLauncher.getString(2131492942))
                    .setTitle(mLauncher.getString(2131492941))
                    .setNegativeButton(2131492877,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    mIsRemovingScreen = false;
                                }
                            })
                    .setPositiveButton(2131492876, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            removePreviewNoDialog(index);
                        }
                    }).create();

            // The dismiss listener clears mIsRemovingScreen however the dialog closes, including
            // after the positive button.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    mIsRemovingScreen = false;
                }
            });
            dialog.show();

        }
    }

    public void removePreviewNoDialog(int index) {

        DXPreview child = (DXPreview) getChildAt(index);
        removeViewAt(index);
        // The strip's right edge is pulled in by one thumbnail background width so its bounds
        // match one fewer thumbnail.
        layout(this.getLeft(), this.getTop(), (this.getRight() - (child.mPreview
                .getBackground().getIntrinsicWidth())), this.getBottom());

        mPreviewScrollView.initScrollValue();

        // The workspace returns the screen to show after removal, which then drives updatePreview.
        int currentIndex = mLauncher.workspace.removeScreen(index);
        updatePreview(currentIndex, 0);

        int count = getChildCount();
        // With one thumbnail left showLeftTopView is called, and below 9 thumbnails the bottom
        // bar's add-screen control is enabled again.
        if (count <= 1) {
            showLeftTopView();

        }
        if (count < 9) {
            mLauncher.mBottomBar.mAddScreenView.setStatus(true);
        }
    }

    @Override
    void initPreviewScale(int screen) {
        Resources res = getResources();
        final Workspace workspace = mWorkspace;
        CellLayout cld = ((CellLayout) workspace.getChildAt(screen));
        Rect r = new Rect();
        res.getDrawable(2130837585).getPadding(r);

        int width = cld.getWidth();
        int height = cld.getHeight();

        int x = cld.getLeftPadding();
        int y = cld.getTopPadding();
        width -= (x + cld.getRightPadding());
        height -= (y + cld.getBottomPadding());

        // Thumbnails are sized to the bottom bar height minus 20 pixels over the screen's content
        // height, padding excluded. Example: a 120-high bar and a 600-high content area give scale
        // 0.1666, so a 480-wide content area becomes 80 wide.
        sPreviewScale = (mLauncher.mBottomBar.getHeight() - 20) / (float) height;
        sPreviewWidth = width * sPreviewScale;
        sPreviewHeight = height * sPreviewScale;

    }

    /**
     * Insert a view which represents a cellLayout to the end.
     *
     * @param index, the index of the workspace, the new preview will be attached after it.
     */
    @Override
    int addPreview(final int index, boolean snapToScreen, boolean mustAdd) {
        // Thumbnails are built only in bottom-bar modes 2 and 3 unless mustAdd forces it; -1
        // reports that nothing was added.
        if (!(mustAdd || mLauncher.mBottomBar.mBottombarMode == 3 || mLauncher.mBottomBar.mBottombarMode == 2)) {
            return -1;
        }
        int count = getChildCount();
        // index may equal count, the position after the last thumbnail.
        if (index < 0 || index > count) {
            return -1;
        }

        // sPreviewWidth -1 means the scale has not been computed yet, so it is computed from this
        // screen and reused for later thumbnails.
        if (sPreviewWidth == -1) {
            initPreviewScale(index);
        }
        final Workspace workspace = mWorkspace;
        LayoutInflater vi = mInflater;
        final DXPreview preview = (DXPreview) vi.inflate(2130903066, this,
                false);
        preview.initPreView();

        CellLayout cld = (CellLayout) workspace.getChildAt(index);
        Bitmap bitmap = Bitmap.createBitmap((int) sPreviewWidth, (int) sPreviewHeight,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Scaling and then shifting by the cell padding draws only the content area into the
        // bitmap, matching the size set in initPreviewScale.
        c.scale(sPreviewScale, sPreviewScale);
        c.translate(-cld.getLeftPadding(), -cld.getTopPadding());

        // attach a drawable mini version
        boolean yuansht = cld.getStaticTransformationsEnabled();
        // Static transformations are turned off for this draw and restored afterwards, so children
        // render untransformed into the thumbnail.
        cld.setStaticTransformationsEnabled(false);
        cld.dispatchDraw(c);
        cld.setStaticTransformationsEnabled(yuansht);

        preview.setPreview(bitmap);
        preview.mPreview.setOnClickListener(mPreviewTouchHandler);
        preview.mPreview.setOnFocusChangeListener(mPreviewTouchHandler);
        preview.setLeftTopViewListener(new OnClickListener() {
            public void onClick(View v) {

                // The flag blocks a second removal while one is in progress; removePreview and its
                // dialog listeners clear it.
                if(mIsRemovingScreen) return;
                mIsRemovingScreen=true;

                // The tag set in DXPreview.initPreView leads back to the thumbnail, whose position
                // gives the screen index.
                DXPreview child = (DXPreview) v.getTag();

                final int index = indexOfChild(child);
                snapToScreen(index, 100);
                removePreview(index);

            }
        });

        preview.mPreview.setOnLongClickListener(this);

        if (mLauncher.mBottomBar.mBottombarMode == 2 &&
                index == mWorkspace.getCurrentScreen()) {
            preview.requestFocus();

        }

        // the ImageView will automatically wrap the preview at the base, so we give a width of
        // wrap.
        addView(preview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // In mode 2 the strip's right edge grows by one thumbnail width, the mirror of the shrink
        // in removePreviewNoDialog.
        if (mLauncher.mBottomBar.mBottombarMode == 2) {

            layout(this.getLeft(), this.getTop(), (this.getRight() + (preview.mPreview
                    .getBackground().getIntrinsicWidth())), this.getBottom());
        }

        if (snapToScreen) {
            // mLeftTopMode 0 hides the left-top views and any other value shows them, then the
            // scroll values are reset for the new width.
            if (mLauncher.mLeftTopMode == 0) {
                hideLeftTopView();
            } else {
                showLeftTopView();
            }
            mPreviewScrollView.initScrollValue();

        }

        // Returns the workspace index it was given, while the thumbnail itself was appended at the
        // end of the strip.
        return index;
    }

    @Override
    void playMoveViewAnimation(final DXPreview nextView, final int startIndex,
            final int toIndex) {
        if (nextView != null) {
            int duration = 300;

            float fromY, toY;
            // The offset is passed as the x delta of the TranslateAnimation, so the thumbnail
            // slides sideways by the index distance times mPreviewSize.
            fromY = (startIndex - toIndex) * mPreviewSize;
            toY = 0;
            TranslateAnimation dockAnimation = new TranslateAnimation(fromY, toY, 0, 0);
            dockAnimation.setDuration(duration);
            dockAnimation.setInterpolator(new DecelerateInterpolator());
            dockAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            nextView.startAnimation(dockAnimation);
        }
    }

}
