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

    /** How much bigger the picture is drawn than the item while it is held. */
    protected final float zoomScale = 1.1f;

    protected View draggedView;
    private Bitmap bitmap;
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

    /**
     * A drag of the item's own view: its picture is taken from the view, the finger holds it at
     * (xOffset, yOffset) and it starts at (initialX, initialY).
     */
    public DragView(Context context, View iconView, int initialX, int initialY, int xOffset, int yOffset) {
        this(context, iconView, snapshot(iconView), xOffset, yOffset);
        moveTo(initialX, initialY);
    }

    private static Bitmap snapshot(View view) {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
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

    /** Puts the picture's top left at (x, y). */
    public void moveTo(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    /** Turns a finger position into the picture's top left, in place. */
    protected void updatePosition(int[] pos) {
        pos[0] -= registrationX;
        pos[1] -= registrationY;
    }

    /** Puts the picture under the finger at (x, y). */
    public void placeAt(int x, int y) {
        int[] pos = {x, y};
        updatePosition(pos);
        layoutAt(pos[0], pos[1], bitmap.getWidth(), bitmap.getHeight());
    }

    protected void layoutAt(int x, int y, int width, int height) {
        layout(x, y, x + width, y + height);
    }

    /** Lets the picture stand for another view (an item going back into its cell). */
    public void attachView(View view) {
        draggedView = view;
        bitmap = snapshot(view);
        requestLayout();
        invalidate();
    }

    /** Stops what the picture was doing: its animation and its offset. */
    public void clearState() {
        clearAnimation();
        setTranslationX(0);
        setTranslationY(0);
    }

    /** Draws what lies behind the picture (other items of a multiple drag); nothing by default. */
    public void drawStack(Canvas canvas) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStack(canvas);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
