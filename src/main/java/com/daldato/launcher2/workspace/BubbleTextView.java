/*
 * Draws an icon at the top, centred, and one line of text near the bottom that is rendered into a
 * bitmap and then copied to the screen. The text paint, fade paint, font metrics, text height and
 * cellWidth are static, so every instance shares the size and density set by the first view
 * created and the width of the first view drawn. On API 10 and lower the text bitmap comes from
 * the shared BubbleCache pool and is released after each draw. Later releases give each view its
 * own ARGB_8888 bitmap. The measured size is the scaled icon bounds plus padding, and the height
 * also includes the text row.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.launcher2.common.DisplayUtils;

/**
 * Draws an icon above a single line of text; text that does not fit fades out at the right edge.
 */
public class BubbleTextView extends View {
    /**
     * This view's own rendered text on newer platforms; it is null before the first draw and after
     * setText.
     */
    private Bitmap textBitmap;

    private CharSequence text;
    private Drawable icon;
    private int alpha = 255;
    /**
     * Pool entry on older platforms; draw renders the text again whenever the entry is missing or
     * no longer owned by this view.
     */
    private BubbleFrame cacheEntry;
    /**
     * Applied both when drawing the icon and when measuring, so the icon's size and the view's
     * size stay in step.
     */
    private float iconScale = 1;

    private static int textHeight;
    private static Canvas measureCanvas = new Canvas();
    private static Paint textPaint = new Paint();
    private static Paint fadePaint;
    private static Paint.FontMetrics fontMetrics;
    /**
     * Width of every text bitmap, fixed by the first view drawn whose padded width is nonzero.
     */
    private static int cellWidth;

    static {
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    public BubbleTextView(Context context) {
        super(context);
        initPaints();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // A null fadePaint marks that the statics are not set yet, so only the first instance sets
        // the 13dp text size and metrics using its own context.
        if (fadePaint == null) {
            textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 13));
            fontMetrics = textPaint.getFontMetrics();
            textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            fadePaint = new Paint();
            int width = DisplayUtils.dpToPx(getContext(), 10);
            // The gradient runs from transparent to opaque black over 10dp, and DST_OUT erases the
            // destination in proportion to its alpha, so the text fades out toward the right edge.
            LinearGradient fade = new LinearGradient(0, 0, width, 0,
                            Color.argb(0, 0, 0, 0), Color.argb(255, 0, 0, 0), Shader.TileMode.CLAMP);
            fadePaint.setShader(fade);
            fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        setWillNotCacheDrawing(false);
        setFocusable(true);
        if (getBackground() != null) {
            getBackground().setDither(false);
        }
    }

    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    public void setText(CharSequence text) {
        this.text = text;
        // Dropping both caches makes the next draw render the new text.
        cacheEntry = null;
        textBitmap = null;
        invalidate();
    }

    public String getText() {
        return String.valueOf(text);
    }

    public void setAlpha(int a) {
        // The icon picks up the alpha at once, but the text uses it only when its bitmap is next
        // rendered, because nothing here invalidates or clears the cache.
        this.alpha = a;
        if (icon != null) {
            icon.setAlpha(alpha);
        }
    }

    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only the top drawable is kept; the other three are ignored, and a null top removes the
        // icon.
        icon = top;
        if (icon != null) {
            icon.setDither(false);
            icon.setAlpha(alpha);
        }
        invalidate();
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
                    Drawable right, Drawable bottom) {
        // Unlike setCompoundDrawables, a null top leaves the current icon in place, and a new
        // icon's bounds are set to its intrinsic size.
        if (top != null) {
            icon = top;
            icon.setDither(false);
            if (icon != null) {
                icon.setAlpha(alpha);
            }
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();

        if (cellWidth == 0) {
            cellWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }

        // The text row sits directly above the bottom padding.
        int top = getHeight() - textHeight - getPaddingBottom();
        if (icon != null) {
            // The icon is centred by its scaled width: in a 100px view, a 48px icon at scale 1.5
            // is 72 wide, so it starts at x 14.
            canvas.translate((int) ((getWidth() - icon.getBounds().width() * iconScale) / 2), getPaddingTop());
            if (iconScale != 1) {
                canvas.scale(iconScale, iconScale);
            }
            icon.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        if (textBitmap == null) {
            // Rendering happens only when there is no per-view bitmap and the pool entry is
            // missing or has been claimed by another view.
            if (!(cacheEntry != null && cacheEntry.isOwnedBy(this))) {
                buildCache();
            }
        }
        // The cellWidth-wide text bitmap is centred horizontally in the view.
        canvas.translate((getWidth() - cellWidth) / 2, top);
        if (textBitmap == null) {
            canvas.drawBitmap(cacheEntry.bitmap, 0, 0, DisplayUtils.bitmapPaint);
            // The pooled bitmap is released after each draw so other views can claim it, and this
            // view renders again later if it lost ownership.
            cacheEntry.release(this);
        } else {
            canvas.drawBitmap(textBitmap, 0, 0, DisplayUtils.bitmapPaint);
        }
        canvas.restore();
    }

    public void setIconScale(float scale) {
        iconScale = scale;
        requestLayout();
    }

    private void buildCache() {
        // older platforms share pooled bitmaps, newer ones get a bitmap per view
        if (Build.VERSION.SDK_INT <= 10) {
            if (!BubbleCache.initialized) {
                BubbleCache.init(cellWidth, textHeight, getContext());
            }
            cacheEntry = BubbleCache.pool.obtain(this);
            measureCanvas.setBitmap(cacheEntry.bitmap);
            drawText(measureCanvas);
        } else {
            textBitmap = Bitmap.createBitmap(cellWidth, textHeight, Bitmap.Config.ARGB_8888);
            // The shared static canvas is replaced by a new one bound to this view's bitmap.
            measureCanvas = new Canvas(textBitmap);
            drawText(measureCanvas);
        }
    }

    private void drawText(Canvas canvas) {
        textPaint.setAlpha(alpha);
        int textWidth = (int) textPaint.measureText(getDisplayText());
        // Text that fits is centred and longer text starts at 0: on an 80px bitmap, 60px text
        // starts at x 10, and 100px text starts at 0 and gets the fade.
        int x = textWidth < canvas.getWidth() ? (canvas.getWidth() - textWidth) / 2 : 0;
        // With the baseline at textHeight minus descent, descenders end at the bitmap's bottom
        // edge.
        canvas.drawText(getDisplayText(), x, textHeight - fontMetrics.descent, textPaint);
        // textPaint is static, so its alpha is put back before another view uses it.
        textPaint.setAlpha(255);
        if (textWidth > canvas.getWidth()) {
            int w = DisplayUtils.dpToPx(getContext(), 10);
            // The fade covers the last 10dp, and the bitmap clips the rectangle's view-height
            // extent. The translate back leaves the reused canvas unshifted for the next render.
            canvas.translate(canvas.getWidth() - w, 0);
            canvas.drawRect(0, 0, w, getHeight(), fadePaint);
            canvas.translate(-(canvas.getWidth() - w), 0);
        }
    }

    private String getDisplayText() {
        return text == null ? "" : text.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always exactly its suggested minimum size.
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        int measureWidth;
        if (icon != null) {
            measureWidth = icon.getBounds().width();
            if (iconScale != 1) {
                // Rounded to the nearest pixel: a 48px icon at scale 1.25 gives 60.5, which
                // becomes 60.
                measureWidth = (int) (measureWidth * iconScale + 0.5f);
            }
            measureWidth += (getPaddingLeft() + getPaddingRight());
        } else {
            measureWidth = super.getSuggestedMinimumWidth();
        }
        return measureWidth;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int measureHeight;
        if (icon != null) {
            measureHeight = icon.getBounds().height();
            if (iconScale != 1) {
                measureHeight = (int) (measureHeight * iconScale + 0.5f);
            }
            // The height adds the shared text row to the icon and the vertical padding.
            measureHeight += (textHeight + getPaddingTop() + getPaddingBottom());
        } else {
            measureHeight = super.getSuggestedMinimumHeight();
        }
        return measureHeight;
    }
}
