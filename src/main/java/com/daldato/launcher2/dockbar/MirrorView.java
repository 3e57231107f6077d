package com.daldato.launcher2.dockbar;

import com.daldato.launcher2.config.ServerEnvironment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.config.LauncherConfig;

import java.lang.ref.SoftReference;

/**
 * A mirror view shows the reflection of a view. If the source view is a live view and it has dynamic components, you
 * should manually refresh the mirror view.
 * 
 */
public class MirrorView extends View {
    /**
     * The source bitmap or the source view.
     */
    private Bitmap sourceBitmap;
    private View sourceView;

    /**
     * The mirrored bitmap.
     */
    SoftReference cache;

    /**
     * Alpha values for linear gradient.
     */
    private int startAlpha = 250;
    private int endAlpha = 0;

    public MirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MirrorView(Context context) {
        this(context, null);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set source bitmap to draw the mirrored view.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        // Clearing the other source makes hasSourceBitmap() pick this bitmap. The two sources are
        // exclusive. The cached mirror is kept until clearCache() or setSourceView().
        this.sourceView = null;
    }

    /**
     * Set a view to draw the mirrored view.
     */
    public void setSourceView(View view) {
        this.sourceView = view;
        this.sourceBitmap = null;

        // We need to invalidate the cached bitmap because
        // the content of the source view may change.
        if (cache != null && cache.get() != null) {
            // Detach the cache before recycling so that onDraw never draws a recycled bitmap.
            // ref.get() is checked again because the soft reference may be cleared between calls.
            SoftReference ref = cache;
            cache = null;
            if (ref.get() != null && !((Bitmap) ref.get()).isRecycled()) {
                ((Bitmap) ref.get()).recycle();
            }
        }
    }

    /**
     * Set value of alpha for the different position.
     * 
     * @param startAlpha
     *            start alpha value, range from 0 to 255
     * @param endAlpha
     *            end alpha value, range from 0 to 255
     */
    public void setAlphas(int startAlpha, int endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;

        // Dropping the paint makes onDraw rebuild the gradient with the new alphas. A mirror
        // already in the cache keeps its old fade until it is re-rendered.
        fadePaint = null;
    }

    private Paint fadePaint;

    private void initFadePaint() {
        fadePaint = new Paint();
        // The gradient spans the view's current height, so it has to be rebuilt once the view has
        // a real size.
        LinearGradient shader = new LinearGradient(0, 0, 0, getHeight(), Color.argb(startAlpha, 0, 0, 0),
                Color.argb(endAlpha, 0, 0, 0), Shader.TileMode.CLAMP);
        fadePaint.setShader(shader);
        // Porter-Duff mode is to keep the top of the bitmap,
        // which denotes a colored pixel, and fade away the
        // alpha channel of the bottom of the bitmap.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * To determine a kind of source of the mirrored view.
     * 
     * @return true if we are going to use the source bitmap
     */
    private boolean hasSourceBitmap() {
        return sourceBitmap != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuild the gradient for the new height. The cached mirror is not dropped here.
        if (w != 0) {
            initFadePaint();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (fadePaint == null) {
            initFadePaint();
        }

        final boolean hasBitmap = hasSourceBitmap();
        // The soft reference may be cleared by the garbage collector. The mirror is then rendered
        // again from the source.
        Bitmap b = cache == null ? null : (Bitmap) cache.get();
        if (b == null) {
            // Bitmap.createBitmap rejects a zero width or height, so this path needs the view to
            // be laid out first.
            b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cache = new SoftReference(b);

            if (hasBitmap) {
                drawBitmapToBitmap(sourceBitmap, b);
            } else {
                drawViewToBitmap(sourceView, b);
            }
        }

        final int sourceW = hasBitmap ? sourceBitmap.getWidth() : sourceView.getWidth();
        // Centres the mirror horizontally. For example, a view 100 wide with a source 80 wide
        // gives an offset of 10. The offset is negative when the source is wider than the view.
        final int offset = (getWidth() - sourceW) / 2;
        canvas.translate(offset, getPaddingTop());
        if (ServerEnvironment.debugEnabled && canvas.getDensity() != b.getDensity()) {
            Log.w("ZC", "density not match!", new Throwable());
        }
        canvas.drawBitmap(b, 0, 0, DisplayUtils.bitmapPaint);
        canvas.restore();
    }

    /**
     * The bitmap is not recycled here. The next onDraw renders it again from the source, so call
     * this after the source content changes.
     */
    public void clearCache() {
        cache = null;
        invalidate();
    }

    /**
     * Draw a view to a bitmap, and flip vertically the bitmap of the view, as well as apply a linear gradient.
     */
    private void drawViewToBitmap(View view, Bitmap output) {
        Canvas c = new Canvas(output);
        c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        // Clear any pending scroll to avoid mis-calculation of visible scroll position.
        view.computeScroll();

        // scale(1, -1) flips the canvas vertically. Translating by the output height brings the
        // flipped content back into range: with a height of 50, y = 0 lands at 50.
        c.save();
        c.scale(1, -1);
        c.translate(0, -output.getHeight());

        // Translation caused by scroll position of visible rect and letterboxing of the view.
        c.translate(-view.getScrollX(), -view.getScrollY() - (view.getHeight() - output.getHeight()));
        // Together with the flip, the offsets map view row p to H + scrollY - p. For example, a
        // view 120 high and a mirror 50 high show rows 70..120, with row 120 at the top.
        view.draw(c);
        c.restore();
        // The matrix is restored, so the gradient covers the whole bitmap. DST_IN scales the
        // existing alpha by the gradient, from 250/255 at the top to 0 at the bottom by default.
        c.drawPaint(fadePaint);
    }

    /**
     * Draw a bitmap to another bitmap, and flip vertically, as well as apply a linear gradient.
     */
    private void drawBitmapToBitmap(Bitmap source, Bitmap output) {
        Canvas c = new Canvas(output);
        c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        c.scale(1, -1);
        c.translate(0, -output.getHeight());
        c.drawBitmap(source, 0, -(source.getHeight() - output.getHeight()), DisplayUtils.bitmapPaint);
        c.drawPaint(fadePaint);
        throw new RuntimeException("not ready!");
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // A source must be set before measuring. With no bitmap set, this reads sourceView
        // directly.
        return hasSourceBitmap() ? sourceBitmap.getWidth() : sourceView.getWidth();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return hasSourceBitmap() ? sourceBitmap.getHeight() : sourceView.getHeight();
    }

}
