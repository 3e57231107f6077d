package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * What follows the finger during a drag: a picture of the item being dragged, and the item's own
 * view, which stays in its place until the drop.
 */
public class DragView extends View {

    private final View draggedView;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int registrationX;
    private final int registrationY;

    /**
     * @param draggedView the item's view
     * @param bitmap its picture
     * @param registrationX where in the picture the finger is, horizontally
     * @param registrationY and vertically
     */
    public DragView(Context context, View draggedView, Bitmap bitmap, int registrationX, int registrationY) {
        super(context);
        this.draggedView = draggedView;
        this.bitmap = bitmap;
        this.registrationX = registrationX;
        this.registrationY = registrationY;
    }

    /** The view of the item being dragged. */
    public View getDraggedView() {
        return draggedView;
    }

    public View getDragItemView() {
        return draggedView;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Moves the picture so that the finger at (touchX, touchY) holds it where it was picked up. */
    public void move(float touchX, float touchY) {
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
