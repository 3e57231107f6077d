/*
 * Custom view that draws a trash-can bitmap centred in its bounds with a separate lid bitmap on
 * top, and animates the lid through the nested TrashAnimation. openLid, closeLid and
 * playDropAnimation each start an animation with a direction and a mode. Its applyTransformation
 * stores a progress from 0 to 1 and invalidates the view, and draw reads that progress back
 * through getAnimation. Mode 0 rotates the lid about its top-left corner by up to 20 degrees,
 * while any other mode lifts it straight up by up to the can bitmap's width.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.daldato.dxhome.R;

public class TrashView extends View {
    Rect srcRect;
    Rect dstRect;
    Paint paint;
    Bitmap trashBitmap, hatBitmap;

    Camera camera;
    Matrix matrix;

    boolean drawFilterSet = false;

    public TrashView(Context context) {
        super(context);
        srcRect = new Rect();
        dstRect = new Rect();
        paint = new Paint();
        camera = new Camera();
        matrix = new Matrix();
        loadBitmaps();
    }

    public TrashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        srcRect = new Rect();
        dstRect = new Rect();
        paint = new Paint();
        camera = new Camera();
        matrix = new Matrix();
        loadBitmaps();
    }

    /**
     * Decodes the lid and can bitmaps and turns on anti-aliasing for the shared paint; draw and
     * onMeasure read both bitmaps' sizes, so they rely on this having run in the constructor.
     */
    public void loadBitmaps() {
        Resources resources = getResources();
        hatBitmap = BitmapFactory.decodeResource(resources, R.drawable.deletezone_trash_hat);
        trashBitmap = BitmapFactory.decodeResource(resources, R.drawable.deletezone_trash);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The draw filter is set on the first draw call and again whenever the canvas has none.
        if (!drawFilterSet || canvas.getDrawFilter() == null) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            drawFilterSet = true;
        }

        super.draw(canvas);

        float ratio = 0;
        int animType = 0;

        // With no animation attached the lid is drawn closed and unrotated, since ratio and mode
        // stay 0.
        Animation anim = getAnimation();
        if (anim != null) {
            TrashAnimation ta = (TrashAnimation) anim;
            ratio = ta.getProgress();
            animType = ta.getMode();
        }

        // Both bitmaps share this top-left corner: a 100 px high view with an 80 px high can gives
        // top = 10.
        final int top = (getHeight() - trashBitmap.getHeight()) / 2;
        final int left = (getWidth() - trashBitmap.getWidth()) / 2;

        // draw hatBitmap
        canvas.save();

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = hatBitmap.getWidth();
        srcRect.bottom = srcRect.top + hatBitmap.getHeight();

        dstRect.left = left;
        dstRect.right = dstRect.left + hatBitmap.getWidth();
        dstRect.top = top;
        dstRect.bottom = dstRect.top + hatBitmap.getHeight();

        // Camera save and restore stay paired on both branches; in mode 0 a ratio of 0.5 gives a
        // 10 degree turn about the z axis.
        camera.save();
        if (animType == 0) {
            camera.rotateZ(ratio * 20);
            camera.getMatrix(matrix);
            camera.restore();
            // Translating to the origin before the rotation and back after it makes the lid turn
            // about its own top-left corner instead of the canvas origin.
            matrix.preTranslate(-dstRect.left, -dstRect.top);
            matrix.postTranslate(dstRect.left, dstRect.top);
            canvas.concat(matrix);
        } else {
            camera.restore();
            // The lid rises by the can's width times ratio, for example 30 px for a 60 px wide can
            // at ratio 0.5.
            canvas.translate(0, -trashBitmap.getWidth() * ratio);
        }
        canvas.drawBitmap(hatBitmap, srcRect, dstRect, paint);
        canvas.restore();

        // draw trashBitmap
        canvas.save();

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = trashBitmap.getWidth();
        srcRect.bottom = srcRect.top + trashBitmap.getHeight();

        dstRect.left = left;
        dstRect.top = top;
        dstRect.right = dstRect.left + trashBitmap.getWidth();
        dstRect.bottom = dstRect.top + trashBitmap.getHeight();

        canvas.drawBitmap(trashBitmap, srcRect, dstRect, paint);
        canvas.restore();
    }

    public void openLid() {
        // Opening uses direction 0, so progress climbs from 0 to 1 over 300 ms and the lid rotates
        // open; closeLid runs the same rotation backwards.
        TrashAnimation anim = new TrashAnimation(0, 0);
        anim.setDuration(300);
        startAnimation(anim);
    }

    public void closeLid() {
        TrashAnimation anim = new TrashAnimation(1, 0);
        anim.setDuration(300);
        startAnimation(anim);
    }

    public void playDropAnimation() {
        // The drop animation uses the lift mode with progress falling from 1 to 0 over 500 ms, so
        // the lid starts raised and settles back down.
        TrashAnimation anim = new TrashAnimation(1, 1);
        anim.setDuration(500);
        startAnimation(anim);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int iWidth = 0, iHeight = 0;

        // Only EXACTLY and AT_MOST are handled; an UNSPECIFIED spec leaves the size at 0.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                iWidth = width;
                break;
            case MeasureSpec.AT_MOST:
                iWidth = trashBitmap.getWidth();
                break;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                iHeight = height;
                break;
            case MeasureSpec.AT_MOST:
                // The extra can-width of height leaves room for the lid's lift: a 60 by 80 px can
                // asks for 140 px.
                iHeight = trashBitmap.getHeight() + trashBitmap.getWidth();
                break;
        }

        setMeasuredDimension(iWidth, iHeight);
    }


    public class TrashAnimation extends Animation {
        private float progress = 0;
        private int direction = 0;
        private int mode = 0;

        public TrashAnimation(int direction, int mode) {
            this.direction = direction;
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        public float getProgress() {
            return progress;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Direction 0 lets progress follow the interpolated time; any other direction runs it
            // from 1 down to 0.
            if (direction == 0) {
                progress = interpolatedTime;
            } else {
                progress = 1f - interpolatedTime;
            }

            TrashView.this.invalidate();
            super.applyTransformation(interpolatedTime, t);
        }
    }
}
