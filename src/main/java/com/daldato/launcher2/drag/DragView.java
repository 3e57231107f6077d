/*
 * Shows the dragged item as a bitmap in its own sub-panel window that follows the finger. The
 * constructor copies the chosen region of the source bitmap, enlarges it by a density-based
 * padding when requested, and records the offset of the finger within it. For large scaled items
 * it also records a compact size. show adds the window, moveTo keeps that offset under the finger,
 * and remove takes the window away. setHovering drives a Tweener whose callbacks interpolate
 * scaleX/scaleY between 1 and the compact scale, which onDraw applies.
 */
package com.daldato.launcher2.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.daldato.launcher2.R;
import com.daldato.launcher2.animation2.Tweener;
import com.daldato.launcher2.animation2.TweenCallback;

public class DragView extends View implements TweenCallback{
    private Bitmap mBitmap;
    /**
     * In the scaled case this is the same bitmap as mBitmap; its size is the base for the compact
     * scale ratio.
     */
    private Bitmap scaledBitmap;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams layoutParams;
    private Paint mPaint;
    private float mScale;
 
    /**
     * 0 while shrinking to the compact size, 1 while growing back.
     */
    int animState = -1; // -1 while no hover animation is running.
    /**
     * True only when aScaledDraw is set and the item exceeds the minimum drag width or height by
     * more than 2 px; only then does setHovering animate.
     */
    boolean scaled = false;
    /**
     * True while the view is drawn at the compact scale; set when shrinking starts and cleared
     * when growing back finishes.
     */
    boolean settled = false;
    private boolean useAlpha = true;
    
    /**
     * The finger's position within the drawn bitmap; the window's top-left is the touch point
     * minus these values.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Compact size, drag padding plus drag_trash_size, e.g. 40 + 48 = 88.
     */
    float scaledWidth;
    float scaledHeight;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    /**
     * Top-left of the compact box when centred on the finger offset.
     */
    int left, top;
    float startScaleX, startScaleY, targetScaleX, targetScaleY;
    
    public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY,
            int left, int top, int width, int height) {
        // Uses aScaledDraw true, the form used for every drag except screen thumbnails.
        this(context, bitmap, registrationX, registrationY, left, top, width, height, true);
    }
    
    
    /**
     * left/top/width/height select the region of bitmap to copy; registrationX/Y is the finger's
     * position in that region.
     */
    public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY,
            int left, int top, int width, int height, boolean aScaledDraw) {
        super(context);
        
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float DRAG_TRASH_SIZE = context.getResources().getDimension(R.dimen.drag_trash_size);
        float minDragWidth = context.getResources().getDimension(R.dimen.icon_min_drag_width);
        float minDragHeight = context.getResources().getDimension(R.dimen.icon_min_drag_height);
        float floatWidth = width;
        float floatHeight = height;

        // With a minimum drag width of 60, a width of 63 qualifies, since 63 > 62.
        boolean needDragExpand = width > (minDragWidth + 2.0f) || height > (minDragHeight + 2.0f);

        if (aScaledDraw && needDragExpand) {
            scaled = true;
        }
        Matrix scale = new Matrix();
        Bitmap oldDragBitmap = mBitmap;
        int mDragPadding = getDragPadding();
        if (scaled) {
            // Items more than three times the trash size are copied at their own size with the
            // offsets unchanged.
            if (width > DRAG_TRASH_SIZE* 3 || height > DRAG_TRASH_SIZE * 3) {
                scale.setScale(1f, 1f);
                mBitmap = Bitmap.createBitmap(bitmap, left, top, width, height, scale, true);
                scaledBitmap = mBitmap;
                offsetX = registrationX;
                offsetY = registrationY;
                
            } else {
                float scaleX, scaleY;
                if (aScaledDraw) {
                    // The same width-derived factor is applied to both axes: padding 40 on a width
                    // of 80 gives 1.5.
                    scaleX = 1.0f + (float)mDragPadding / floatWidth;
                    scaleY = 1.0f + (float)mDragPadding / floatWidth;

                    mScale = scaleX;
                } else {
                    scaleX = scaleY = 1.0f;
                    mScale = 1.0f;
                }
                scale.setScale(scaleX, scaleY);
                mBitmap = Bitmap.createBitmap(bitmap, left, top,width,height,scale,true);
                scaledBitmap = mBitmap;
                offsetX = registrationX + mDragPadding / 2;
                offsetY = registrationY + mDragPadding / 2;
            }

            float finalScaleX = (mDragPadding + DRAG_TRASH_SIZE) / floatWidth;
            float finalScaleY = (mDragPadding + DRAG_TRASH_SIZE) / floatHeight;
            scaledWidth = mDragPadding + DRAG_TRASH_SIZE;
            scaledHeight = mDragPadding + DRAG_TRASH_SIZE;
            scale.setScale(finalScaleX, finalScaleY);
            // A shift by one is used to halve the compact size, centring the compact box on the
            // finger offset.
            this.left = this.offsetX - ((int)scaledWidth >> 1 );
            this.top = this.offsetY - ((int)scaledHeight >> 1);
        } else {
            // Unscaled views are enlarged by the padding only when aScaledDraw is set; otherwise
            // they are copied as they are.
            float scaleX, scaleY;
            if (aScaledDraw) {
                scaleX = 1.0f + (float)mDragPadding / floatWidth;
                scaleY = 1.0f + (float)mDragPadding / floatWidth;
                
                mScale = scaleX;
                offsetX = registrationX + mDragPadding / 2;
                offsetY = registrationY + mDragPadding / 2;
            } else {
                scaleX = scaleY = 1.0f;
                mScale = 1f;
                
                offsetX = registrationX;
                offsetY = registrationY;
            }
            scale.setScale(scaleX, scaleY);
            mBitmap = Bitmap.createBitmap(bitmap, left, top,width,height,scale,true);
        }
        if (oldDragBitmap != null) {
            if (mBitmap != oldDragBitmap) {
                oldDragBitmap.recycle();
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is measured to exactly the bitmap size.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scX = scaleX;
        float scY = scaleY;
        // Scaling is applied only while animating or settled. The translation is width/2*(1-s) +
        // offsetX - width/2: width 120, s 0.5 and offsetX 50 give 20.
        if (animState != -1 || settled) {
            float width = mBitmap.getWidth();
            float height = mBitmap.getHeight();
            
            canvas.translate(width / 2  * (1 - scX) + offsetX - width  / 2, 
                             offsetY + height / 2 * (1 - scY) - height / 2);
            canvas.scale(scX, scY);
        } 
   		// Unless alpha is disabled, the paint is drawn at alpha 160 of 255, including a paint
   		// passed to setPaint.
   		if (useAlpha) {
	        if ( mPaint != null ) {
	            mPaint.setAlpha( 160 );
	        }else {
	        	mPaint = new Paint();
	            mPaint.setAlpha( 160 );
	        }
	    }
        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, mPaint); 
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onTweenUpdate(float f, float velocity) {
        // Interpolates linearly: start 1, target 0.5 and f 0.4 give a scale of 0.8.
        scaleX = startScaleX + (targetScaleX - startScaleX) * f;
        scaleY = startScaleY + (targetScaleY - startScaleY) * f;
        invalidate();
    }

    @Override
    public void onTweenStarted() {
        // settled is set at the start of shrinking so onDraw applies the scale from the first
        // frame.
        if (animState == 0) { // bubble up.
            startScaleY = 1.0f;
            startScaleX = 1.0f;
            
            targetScaleX = scaledWidth / scaledBitmap.getWidth();
            targetScaleY = scaledHeight / scaledBitmap.getHeight();

            settled = true;
        } else if (animState == 1) {  // settle back.
            startScaleX = scaledWidth / scaledBitmap.getWidth();
            startScaleY = scaledHeight / scaledBitmap.getHeight();

            targetScaleX = 1.0f;
            targetScaleY = 1.0f;
        }
    }

    @Override
    public void onTweenFinished() {
        if (animState == 0) {
            settled = true;
        } else {
            settled = false;
        }
        // Marks that no animation is running.
        animState = -1;
    }

    public void setPaint(Paint p) {
        mPaint = p;
        invalidate();
    }
    
    /**
     * Every density branch picks 40, which is then scaled by densityDpi over DENSITY_HIGH (240):
     * 480 dpi gives 80, and 160 dpi gives 26 after truncation.
     */
    private int getDragPadding() {
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int dragPadding;
        switch ( dm.densityDpi ) {
            case DisplayMetrics.DENSITY_HIGH:
                dragPadding = 40;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                dragPadding = 40;
                break;
            case DisplayMetrics.DENSITY_LOW:
                dragPadding = 40;
                break;
            default:
                dragPadding = 40;
                break;
        }
        
        return (int)(((float)dm.densityDpi / DisplayMetrics.DENSITY_HIGH) * dragPadding);
    }
    
    /**
     * Places the window so the finger offset lands on the touch point. FLAG_LAYOUT_NO_LIMITS lets
     * it extend past the screen edges, and the token attaches it to the launcher's window.
     */
    public void show(IBinder windowToken, int touchX, int touchY) {
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                touchX - offsetX, touchY - offsetY, 
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, 
                PixelFormat.TRANSLUCENT);

        lp.gravity = Gravity.TOP | Gravity.LEFT;

        lp.token = windowToken;
        lp.setTitle("DragView");
        layoutParams = lp;
        mWindowManager.addView(this, lp);
    }
    
    /**
     * Keeps the same point of the bitmap under the finger by moving the window origin.
     */
    void moveTo(int touchX, int touchY) {
        WindowManager.LayoutParams lp = layoutParams;
        lp.x = touchX - offsetX;
        lp.y = touchY - offsetY;
        mWindowManager.updateViewLayout(this, lp);
    }
    
    void remove() {
        mWindowManager.removeView(this);
    }

    /**
     * Only scaled views animate. The settled check stops repeated calls from restarting an
     * animation already in the requested direction.
     */
    public void setHovering(boolean hovering) {
        if (scaled) {
            if (hovering) {
                if (!settled) {
                    animState = 0; // Bubble up.
                    new Tweener(false, 150, this).start(true);
                }
            } else {
                if (settled) {
                    animState = 1; // Settle back.
                    new Tweener(false, 150, this).start(true);
                }
            }
        }
    }

    /**
     * In the scaled case scaledBitmap is the same object as mBitmap, so recycling it frees the
     * drawn bitmap.
     */
    private void recycleBitmaps() {
        if (scaled) {
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                 scaledBitmap.recycle();
                 scaledBitmap = null;
            }
        } else {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }
    }

    public void setAlphaEnabled(boolean usePaint) {
        useAlpha = usePaint;
    }

}
