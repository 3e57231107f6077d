package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 旋转的加载图
 */
public class RotateImageView extends ImageView {

    private Bitmap rotateBitmap;
    private boolean rotating;
    private float degrees;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateBitmap(Bitmap bitmap) {
        rotateBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void startRotate() {
        rotating = true;
        invalidate();
    }

    public void stopRotate() {
        rotating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotating && rotateBitmap != null) {
            canvas.save();
            canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
            degrees = (degrees + 10) % 360;
            postInvalidateDelayed(50);
        } else {
            super.onDraw(canvas);
        }
    }
}
