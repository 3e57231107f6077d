/*
 * After its children draw, this RelativeLayout paints one line of text as a bitmap centred at its
 * bottom, fading the right end when the text is too wide. The paint, font metrics, text height,
 * width and fade paint are static, so all instances share what the first one set up. Below API
 * level 10 the bitmap is a pooled BubbleCache frame, redrawn whenever another view holds it;
 * otherwise each view keeps its own bitmap.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.workspace.BubbleCache;
import com.daldato.launcher2.workspace.BubbleFrame;

public class BubbleRelativeLayout extends RelativeLayout {

    private BubbleFrame frame;

    private Bitmap cachedBitmap;

    private static Canvas bitmapCanvas = new Canvas();

    private static Paint textPaint = new Paint();

    private static int textHeight;

    /**
     * Set once from the first instance drawn, as its width minus horizontal padding; later
     * instances reuse that value whatever their own width.
     */
    private static int bubbleWidth;

    private CharSequence text;

    private int textAlpha = 255;

    private static Paint.FontMetrics fontMetrics;

    private static Paint fadePaint;

    static {
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(3.0f, 0.0f, 0.0f, 0xff000000);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context) {
        this(context, null, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fadePaint doubles as the flag that the shared static setup has already run.
        if (fadePaint == null) {
            textPaint.setTextSize(DisplayUtils.dipToPixels(getContext(), 13));
            fontMetrics = textPaint.getFontMetrics();
            textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            fadePaint = new Paint();

            final int fadeLength = DisplayUtils.dipToPixels(getContext(), 10);
            // The gradient runs from transparent to opaque black across 10dp. With DST_OUT it
            // erases the destination in proportion to that alpha, so the text under it fades to
            // nothing at the right.
            final LinearGradient shader = new LinearGradient(0, 0, fadeLength, 0, Color.argb(0,
                    0x00, 0x00, 0x00), Color.argb(0xFF, 0x00, 0x00, 0x00), Shader.TileMode.CLAMP);
            fadePaint.setShader(shader);
            fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.BubbleRelativeLayout,
                defStyle, 0);
        text = args.getString(0);
        args.recycle();
    }

    public void setText(CharSequence text) {
        this.text = text;
        frame = null;
        cachedBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int canvasSaved = canvas.save();

        if (bubbleWidth == 0) {
            bubbleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }

        // The text bitmap sits just above the bottom padding; for example, height 100, text height
        // 18 and padding 6 give top 76.
        final int top = getHeight() - textHeight - getPaddingBottom();

        if (cachedBitmap == null) {
            // A pooled frame is rendered again when this view has none or when another view now
            // owns it.
            if (frame == null || !frame.isOwnedBy(this)) {
                refreshCache();
            }
        }

        getSuggestedMinimumHeight();
        int image_width = 0;

        if (cachedBitmap == null) {
            image_width = frame.bitmap.getWidth();
        } else {
            image_width = cachedBitmap.getWidth();
        }

        canvas.translate((getWidth() - image_width) / 2, top);

        if (cachedBitmap == null) {
            canvas.drawBitmap(frame.bitmap, 0, 0, DisplayUtils.bitmapPaint);
            // The frame goes back to the pool after each draw, so the next draw may find it owned
            // by another view and refill it.
            frame.release(this);
        } else {
            canvas.drawBitmap(cachedBitmap, 0, 0, DisplayUtils.bitmapPaint);
        }
        canvas.restoreToCount(canvasSaved);
    }

    private void refreshCache() {
        // Below API level 10 bitmaps come from the shared BubbleCache pool, which is initialised
        // once with the shared width and text height.
        if (Build.VERSION.SDK_INT < 10) {
            if (!BubbleCache.initialized) {
                BubbleCache.init(bubbleWidth, textHeight, getContext());
            }

            frame = BubbleCache.pool.obtain(this);
            bitmapCanvas.setBitmap(frame.bitmap);
            drawText(bitmapCanvas);
        } else {
            cachedBitmap = Bitmap.createBitmap(bubbleWidth, textHeight, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(cachedBitmap);
            drawText(bitmapCanvas);
        }
    }

    private void drawText(Canvas canvas) {
        textPaint.setAlpha(textAlpha);

        String text = getText();
        int textWidth = (int) textPaint.measureText(text);

        int startX;
        // Narrower text is centred: canvas width 100 and text width 60 give startX 20. Wider text
        // starts at 0 and is clipped at the right edge.
        if (textWidth < canvas.getWidth()) {
            startX = (canvas.getWidth() - textWidth) / 2;
        } else {
            startX = 0;
        }
        canvas.drawText(getText(), startX, textHeight - fontMetrics.descent,
                textPaint);

        textPaint.setAlpha(0xff);

        // Only overflowing text gets the fade, over the last 10dp of the bitmap.
        if (textWidth > canvas.getWidth()) {
            int fadeLength = DisplayUtils.dipToPixels(getContext(), 10);

            canvas.translate(canvas.getWidth() - fadeLength, 0);
            canvas.drawRect(0, 0, fadeLength, getHeight(), fadePaint);
            canvas.translate(-(canvas.getWidth() - fadeLength), 0);
        }
    }

    private String getText() {
        return (text == null) ? "" : text.toString();
    }
}
