/*
 * Draws a wallpaper thumbnail with a black overlay on top of the image: a translucent fill while
 * the view is selected or pressed, and a faint thin outline otherwise. For any item that is not
 * the placeholder AutoWallpaperItem, it also draws a check or uncheck drawable near the
 * bottom-right corner. The drawable is chosen by the checked flag, which setChecked and
 * toggleChecked change before asking for a redraw.
 */
package com.nd.hilauncherdev.wallpaper.autochange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoWallpaperItem;

public class WallpaperThumbView extends ImageView {
	
    private boolean checked = false;

    private Drawable checkedDrawable = null;

    /** Check图片未选中 */
    private Drawable uncheckedDrawable = null;

    private Paint paint;

    /**
     * Reused by every onDraw call, so drawing creates no new Rect.
     */
    private Rect clipRect = new Rect();

    public WallpaperThumbView(Context context) {
        super(context);
        
        initPaint();
    }

    public WallpaperThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initPaint();
    }

    public WallpaperThumbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initPaint();
    }
    
    /**
     * 当前壁纸
     */
    public WallpaperItem item;
    
    /**
     * Only this constructor loads the check drawables. Views that show a check mark must come
     * from it; onDraw skips the mark when the drawables are not loaded.
     */
    public WallpaperThumbView(Context context, boolean checked) {
        this(context);
        
        this.checked = checked;
        
        loadCheckDrawables();
    }

    private void initPaint() {
        paint = new Paint();
    }

    private void loadCheckDrawables() {
        // Bounds are set to the bitmap's own size at origin 0,0. onDraw positions the drawable by
        // translating the canvas, not by moving these bounds.
        checkedDrawable = getContext().getResources().getDrawable(
                R.drawable.select_all_wallpaper_checkbox_btn_enable);
        
        if (checkedDrawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) checkedDrawable;
            bd.setBounds(0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight());
        }

        uncheckedDrawable = getContext().getResources().getDrawable(
                R.drawable.select_all_wallpaper_checkbox_btn_disable2);
        if (uncheckedDrawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) uncheckedDrawable;
            bd.setBounds(0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight());
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void toggleChecked() {
        this.checked = !this.checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Narrows the rectangle to the padded image area and pulls it in by one pixel on the right
        // and bottom, so the outline stays inside. Example: a 400 by 420 clip with 18 px top
        // padding gives top 17, bottom 419 and right 399.
        canvas.getClipBounds(clipRect);
        clipRect.top += getPaddingTop() - 1;
        clipRect.bottom -= getPaddingBottom() + 1;
        clipRect.right -= 1;
        
        paint.setColor(Color.BLACK);
        if (isSelected() || isPressed()) {
            // 107 of 255 is about 42 percent black; the idle outline uses 23, about 9 percent.
            paint.setAlpha(107);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            
            canvas.drawRect(clipRect, paint);
            
        } else {
            paint.setAlpha(23);
            paint.setStyle(Paint.Style.STROKE);
            
            canvas.drawRect(clipRect, paint);
        }

        // Both check states are placed using the unchecked drawable's size. Example: a 400 by 420
        // view with a 50 by 50 drawable translates to (340, 360), leaving 10 px, a fifth of the
        // drawable, before the right and bottom edges.
        if (!(item instanceof AutoWallpaperItem) && uncheckedDrawable != null) {
            
            // save and restore keep the translation from affecting later drawing on this canvas.
            canvas.save();

            canvas.translate((float) getWidth() - (float) uncheckedDrawable.getIntrinsicWidth() * 1.2f,
                    (float) getHeight() - (float) uncheckedDrawable.getIntrinsicHeight()
                            * 1.2f);

            Drawable d = null;
            if (checked) {
                d = checkedDrawable;
            } else {
                d = uncheckedDrawable;
            }

            d.draw(canvas);

            canvas.restore();

        }
    }
}
