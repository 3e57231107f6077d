/*
 * Flies a snapshot of a view across the screen. The constructor copies the start view's drawing
 * cache into a bitmap and shows it at once in its own window at the view's screen position.
 * doAnimation then runs a tween whose value callbacks move that window by linear interpolation
 * toward the target. The listener hears when the tween starts and finishes. On finish the window
 * is removed, which detaches this view and recycles the bitmap, so each instance flies only once.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class DXAnimationView extends ImageView implements TweenCallback {

    private WindowManager       mWindowManager;

    private WindowManager.LayoutParams mLayoutParams;

    private Bitmap              mBitmap;

    private int                 mStartX;

    private int                 mStartY;

    private int                 mToX;

    private int                 mToY;

    private DXAnimationListener mAnimationListener = null;

    /**
     * Length handed to the tween that doAnimation creates.
     */
    private int                 mTotalDuration     = 300;

    public DXAnimationView(Context context, View startView,
            DXAnimationListener al, View windowTokenView) {
        super(context);
        int[] location = new int[2];
        startView.getLocationOnScreen(location);
        // The snapshot is taken before show, so the window opens already holding the bitmap at the
        // start view's top-left screen corner.
        init(getViewBitmap(startView), location[0], location[1], al);
        // windowTokenView must already be attached to a window, or its token is null and the
        // window cannot be added.
        show(windowTokenView.getWindowToken());
    }

    private void init(Bitmap bitmap, int x, int y, DXAnimationListener al) {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mStartX = x;
        mStartY = y;
        mAnimationListener = al;
        mBitmap = bitmap;
        setImageBitmap(mBitmap);
    }

    public void doAnimation(int toX, int toY) {
        Log.e("XXL", "doAnimation,toX=" + toX + ",toY=" + toY + ",mStartX=" + mStartX
                + ",mStartY=" + mStartY);
        mToX = toX;
        mToY = toY;
        // This view is registered as the tween's callback, so every value step arrives in
        // onTweenValueChanged.
        Tween t = new SymmetricalLinearTween(false, mTotalDuration, this);
        t.start(true);
    }

    public Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);
        // Caching is forced on and the background color is cleared so the snapshot keeps
        // transparent pixels. A cache built with a non-zero background is destroyed first so that
        // it is rebuilt without that color.
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        Bitmap bitmap = null;
        // The original cache settings are restored on both paths. A null result leaves mBitmap
        // null, and onMeasure then gives the view a size of 0 by 0.
        if (cacheBitmap == null) {
            Log.e("XXL", "failed getViewBitmap(" + v + ")", new RuntimeException());
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
        } else {
            // Copies the cache, because destroyDrawingCache just below releases the original
            // bitmap.
            bitmap = Bitmap.createBitmap(cacheBitmap);
            v.destroyDrawingCache();
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
        }
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBitmap == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Measure specs are ignored, so the window is exactly as large as the snapshot.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap lives only as long as the window, so after remove this view cannot be shown
        // again.
        destroyBitmap();
    }

    public void show(IBinder windowToken) {
        int pixelFormat = PixelFormat.TRANSLUCENT;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mStartX,
                mStartY,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                pixelFormat);
        // TOP|LEFT gravity with FLAG_LAYOUT_IN_SCREEN makes lp.x and lp.y offsets from the
        // screen's top-left corner, the same frame that getLocationOnScreen uses.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.token = windowToken;
        layoutParams.setTitle("DXAnimationView");
        mLayoutParams = layoutParams;
        mWindowManager.addView(this, layoutParams);
    }

    void move(int x, int y) {
        WindowManager.LayoutParams lp = mLayoutParams;
        lp.x = x;
        lp.y = y;
        mWindowManager.updateViewLayout(this, lp);
    }

    void remove() {
        mWindowManager.removeView(this);
    }

    private void destroyBitmap() {
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    @Override
    public void onTweenValueChanged(float value, float oldValue) {
        Log.e("XXL", "onTweenValueChanged,value=" + value + ",oldValue=" + oldValue);
        // Linear interpolation between start and target: start (100,200), target (300,200) and
        // value 0.5 give (200,200). The int cast truncates toward zero.
        move((int) ((mToX - mStartX) * value + mStartX),
                (int) ((mToY - mStartY) * value + mStartY));
    }

    @Override
    public void onTweenStarted() {
        Log.e("XXL", "onTweenStarted,toX=" + mToX + ",mToY=" + mToY +
        ",mStartX="+mStartX+",mStartY="+mStartY);
        if (mAnimationListener != null) {
            mAnimationListener.onAnimationStart();
        }
    }

    @Override
    public void onTweenFinished() {
        Log.e("XXL", "onTweenFinished");
        if (mAnimationListener != null) {
            mAnimationListener.onAnimationEnd();
        }
        // The listener runs before removal, while the snapshot is still on screen.
        remove();
    }
}
