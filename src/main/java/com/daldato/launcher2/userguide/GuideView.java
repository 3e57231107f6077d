/*
 * Draws a row of page-indicator dots. Each one is a bitmap, spaced evenly across the view, and the
 * dot at currentIndex uses the active image. Both setters store their value and call invalidate so
 * that onDraw repaints.
 */
package com.daldato.launcher2.userguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.launcher2.R;

public class GuideView extends View {
    private int size = 0;// 圆点个数
    private int currentIndex = 0;// 当前选中圆点位置
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;
    public Paint paint = null;
    private Context mContext;

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so both bitmaps and the paint exist before the first onDraw.
     */
    public void init(Context context) {
        mContext = context;
        paint = new Paint();
        selectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.viewpager_cursor_active);
        normalBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.viewpager_cursor);
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Splits the width into size+1 equal gaps so dots sit only at interior points. For
        // example, a width of 400 with size 3 gives 100, putting dots near x=100, 200 and 300,
        // each shifted left by 18.
        int width = getWidth() / (size + 1);
        int height = getHeight() / 2 - 18;

        for (int i = 0; i < size; i++) {
            float left = (i + 1) * width - 18;
            // An index outside 0..size-1 leaves every dot drawn as normal.
            if (i != currentIndex) {
                canvas.drawBitmap(normalBitmap, left, height, paint);
            } else {
                canvas.drawBitmap(selectedBitmap, left, height, paint);
            }
        }
    }

}
