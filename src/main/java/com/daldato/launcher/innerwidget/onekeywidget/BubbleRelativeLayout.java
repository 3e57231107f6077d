/*
 * Lays out a tile's child views and draws a title below them from a cached bitmap. Paints, font
 * metrics, background height and maximum text width are static and shared by all instances. The
 * first constructor call fills them in, and the first draw fixes the text width. The title is
 * rendered once into either a per-view ARGB bitmap or, below SDK 10, a bitmap borrowed from
 * TitleBitmapPool, and is then blitted centred under the background. Changing the text, colour or
 * size drops this view's cache, so the next draw rebuilds it.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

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
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.ScreenUtils;

import com.daldato.launcher.exported.SystemCompat;
import com.daldato.launcher.exported.TitleBitmapEntry;
import com.daldato.launcher.exported.TitleBitmapPool;
import com.daldato.launcher.view.item.BubbleTextView;

public class BubbleRelativeLayout extends RelativeLayout {

    /**
     * Shared scratch canvas that buildCache either points at a pooled bitmap or replaces with a
     * canvas over a new bitmap.
     */
    private static Canvas tempCanvas = new Canvas();
    /**
     * Also acts as the one-time init flag: while it is null, each constructor recomputes the
     * shared measurements.
     */
    private static Paint fadePaint;
    private static Paint textPaint = new Paint();
    private static Paint.FontMetrics fontMetrics;
    private static int textHeight = 0;
    /**
     * Taken from the first drawn instance's width minus padding and never recomputed, so every
     * cached title bitmap has that width.
     */
    private static int maxTextWidth = 0;
    public static final Paint bitmapPaint = new Paint();

    /**
     * Vertical offset for the title, from the intrinsic height of the large or small button
     * background; updateBackgroundHeight switches between the two.
     */
    private static int bgHeight = -1;
    private static int bgHeightNormal = -1;
    private static int bgHeightSmall = -1;
    private CharSequence title;
    private TitleBitmapEntry cacheEntry;
    private Bitmap cachedBitmap;

    static {
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    public BubbleRelativeLayout(final Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        if (fadePaint == null) {
            bgHeightNormal = context.getResources()
                    .getDrawable(R.drawable.appwidget_button_bg)
                    .getIntrinsicHeight();
            bgHeightSmall = context.getResources()
                    .getDrawable(R.drawable.appwidget_button_bg_small)
                    .getIntrinsicHeight();
            if (DeskSettings.isLargeIconSize()) {
                bgHeight = bgHeightNormal;
            } else {
                bgHeight = bgHeightSmall;
            }
            int fontSize = DeskSettings.getTitleTextSize();
            textPaint.setTextSize(ScreenUtils.spToPx(fontSize));
            fontMetrics = textPaint.getFontMetrics();
            // Line height of the cache bitmap; for example, ascent -20.5 and descent 5.2 give
            // ceil(25.7) = 26 pixels.
            textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            fadePaint = new Paint();
            int rightWidth = ScreenUtils.dpToPx(10);
            // The gradient runs from transparent to opaque over 10dp. With DST_OUT, drawing it
            // erases the destination in proportion to the gradient's alpha, so the text fades to
            // nothing at the right edge.
            LinearGradient shader = new LinearGradient(0, 0, rightWidth, 0,
                    Color.argb(0, 0, 0, 0), Color.argb(0xFF, 0, 0, 0),
                    Shader.TileMode.CLAMP);
            fadePaint.setShader(shader);
            fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BubbleRelativeLayout, defStyle, 0);
        // The initial title comes from the first attribute of the BubbleRelativeLayout styleable;
        // the trackers' onFinishInflate replaces it through setText.
        title = a.getString(0);
        a.recycle();
    }

    public void setText(CharSequence t) {
        title = t;
        cacheEntry = null;
        cachedBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Children are drawn first so the title sits on top. The canvas state is saved because of
        // the translate below.
        int count = canvas.save();
        if (maxTextWidth == 0) {
            maxTextWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }
        if (textHeight == 0) {
            textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        }
        int offSetY = bgHeight + getPaddingTop()
                + ScreenUtils.dpToPx(2);

        // Rebuilt only when there is no per-view bitmap and the pool entry is missing or no longer
        // owned by this view.
        if (null == cachedBitmap && (null == cacheEntry || !cacheEntry.isOwnedBy(this))) {
            buildCache();
        }

        int width = null == cachedBitmap ? cacheEntry.bitmap.getWidth() : cachedBitmap
                .getWidth();

        // Centred horizontally; for example, a 120px view with a 100px bitmap shifts it 10px
        // right.
        canvas.translate((getWidth() - width) / 2, offSetY);
        if (null == cachedBitmap) {
            canvas.drawBitmap(cacheEntry.bitmap, 0, 0, bitmapPaint);
            // The pooled bitmap is released right after drawing, so on the next draw isOwnedBy
            // decides whether it is still usable or must be obtained again.
            cacheEntry.release(this);
        } else {
            canvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint);
        }
        canvas.restoreToCount(count);
    }

    private void buildCache() {
        // The pool is initialized on first use with the shared width and height. Newer SDKs
        // allocate a dedicated bitmap per view instead.
        if (Build.VERSION.SDK_INT < 10) {
            if (!TitleBitmapPool.initialized) {
                TitleBitmapPool.init(maxTextWidth, textHeight, getContext());
            }
            cacheEntry = TitleBitmapPool.instance.obtain(this);
            Bitmap b = cacheEntry.bitmap;
            SystemCompat.setBitmap(tempCanvas, b);
            drawTitle(tempCanvas);
        } else {
            cachedBitmap = Bitmap.createBitmap(maxTextWidth, textHeight, Bitmap.Config.ARGB_8888);
            tempCanvas = new Canvas(cachedBitmap);
            drawTitle(tempCanvas);
        }

    }

    private String getTitle() {
        return null == title ? "" : title.toString();
    }

    private void drawTitle(Canvas canvas) {
        // Nothing is drawn when the colour is transparent or has zero alpha, which leaves the
        // cache bitmap empty.
        if (textPaint.getColor() != Color.TRANSPARENT && Color.alpha(textPaint.getColor()) != 0) {
            int textWidth = (int) (textPaint.measureText(getTitle()));
            int x = 0;
            // Narrow text is centred; for example, width 60 in a 100px bitmap starts at 20. Wider
            // text starts at 0 and is faded at the right.
            if (textWidth < canvas.getWidth()) {
                x = (canvas.getWidth() - textWidth) / 2;
            }
            // draw text
            if (BubbleTextView.disableDraw || BubbleTextView.useSimpleDraw) {
                textPaint.setShadowLayer(1.75f, 0, 0, 0xcc000000);
                canvas.drawText(getTitle(), x,
                        textHeight - fontMetrics.descent, textPaint);
            } else {
                textPaint.setShadowLayer(4f, 0, 2.0f, 0xdd000000);
                canvas.drawText(getTitle(), x,
                        textHeight - fontMetrics.descent, textPaint);
                textPaint.setShadowLayer(1.75f, 0, 0, 0xCC000000);
                canvas.drawText(getTitle(), x,
                        textHeight - fontMetrics.descent, textPaint);
            }
            // fade out the end of a text that is too wide
            if (textWidth > canvas.getWidth()) {
                int rightWidth = ScreenUtils.dpToPx(10);
                canvas.translate(canvas.getWidth() - rightWidth, 0);
                canvas.drawRect(0, 0, rightWidth, getHeight(), fadePaint);
                canvas.translate(-(canvas.getWidth() - rightWidth), 0);
            }
        }
    }

    public void setTitleTextColor(int color) {
        if (textPaint != null) {
            // The paint is shared, so other instances pick up the new colour only when their own
            // caches are rebuilt.
            if (textPaint.getColor() != color) {
                textPaint.setColor(color);
            }
            cacheEntry = null;
            cachedBitmap = null;
            invalidate();
        }
    }

    public void setTitleTextSize(int dp) {
        if (textPaint != null) {
            float oldSize = textPaint.getTextSize();
            float newSize = ScreenUtils.spToPx(dp);
            if (oldSize != newSize) {
                textPaint.setTextSize(newSize);
                bitmapPaint.setTextSize(newSize);
                // Font metrics and textHeight are recalculated for all instances. maxTextWidth is
                // not, so bitmaps keep the width fixed on the first draw.
                fontMetrics = textPaint.getFontMetrics();
                textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            }
            cacheEntry = null;
            cachedBitmap = null;
            invalidate();
        } 
    }
    /**
     * Only the shared offset changes; no invalidate is issued here.
     */
    public void updateBackgroundHeight() {
        if (DeskSettings.isLargeIconSize()) {
            bgHeight = bgHeightNormal;
        } else {
            bgHeight = bgHeightSmall;
        }
    }

}
