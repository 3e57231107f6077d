package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen's thumbnail: the wallpaper inside the cell's frame, the frame showing whether the screen
 * is the chosen main screen.
 */
public class MoveDeskItemPreScaleCellView extends FrameLayout {

    private Bitmap wallpaper;
    private Drawable cellBackground;
    private final Rect bounds = new Rect();

    public MoveDeskItemPreScaleCellView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Shows an item's own view (a widget) filling the cell. */
    public void setCellView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWallpaper(Bitmap wallpaper) {
        this.wallpaper = wallpaper;
        invalidate();
    }

    public void setCellBackground(Drawable background) {
        cellBackground = background;
        invalidate();
    }

    public void setSelectedState(boolean selected) {
        setSelected(selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        if (cellBackground != null) {
            cellBackground.setBounds(bounds);
            cellBackground.draw(canvas);
        }
        if (wallpaper != null && !wallpaper.isRecycled()) {
            bounds.inset(4, 4);
            canvas.drawBitmap(wallpaper, null, bounds, null);
        }
    }
}
