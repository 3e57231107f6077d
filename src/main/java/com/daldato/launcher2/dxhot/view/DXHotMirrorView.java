/*
 * Draws a vertically flipped, fading reflection of a source view or bitmap. The first draw renders
 * the source into an offscreen ARGB bitmap held by a SoftReference. That bitmap is reused until
 * the source or alphas change or memory pressure clears it. The fade is a vertical alpha gradient
 * from startAlpha at the top to endAlpha at the bottom, applied in DST_IN mode. A source must be
 * set before measuring or drawing, since sizing and drawing both read it.
 */
package com.daldato.launcher2.dxhot.view;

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
import android.view.View;

import java.lang.ref.SoftReference;

public class DXHotMirrorView extends View {
    private Bitmap sourceBitmap;
    private View sourceView;
    /**
     * Each setter clears it, so the next onDraw rebuilds the reflection.
     */
    SoftReference cachedBitmap;
    private Paint fadePaint;
    private int startAlpha = 250;
    private int endAlpha = 0;

    public DXHotMirrorView(Context context) {
        this(context, null);
    }

    public DXHotMirrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXHotMirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.sourceView = null;
        cachedBitmap = null;
    }

    public void setSourceView(View sourceView) {
        this.sourceView = sourceView;
        this.sourceBitmap = null;
        cachedBitmap = null;
    }

    public void setAlphas(int startAlpha, int endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;

        // Dropping the paint forces initFadePaint on the next draw, with the new alphas.
        fadePaint = null;
        cachedBitmap = null;
    }

    private void initFadePaint() {
        fadePaint = new Paint();
        // The gradient spans the view's current height, which is why onSizeChanged rebuilds it; a
        // paint made before layout would span height 0.
        fadePaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.argb(startAlpha, 0, 0,
                0), Color.argb(endAlpha, 0, 0, 0), Shader.TileMode.CLAMP));
        // DST_IN keeps what is already drawn and multiplies its alpha by the gradient's, so the
        // top stays nearly opaque and the bottom fades out.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private boolean hasSourceBitmap() {
        return sourceBitmap != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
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

        boolean hasSourceBitmap = hasSourceBitmap();

        // Cached
        Bitmap bitmap = cachedBitmap == null ? null : (Bitmap) cachedBitmap.get();
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cachedBitmap = new SoftReference(bitmap);
            if (hasSourceBitmap) {
                drawBitmapToBitmap(this.sourceBitmap, bitmap);
            } else {
                drawViewToBitmap(this.sourceView, bitmap);
            }
        }

        int sourceWidth = hasSourceBitmap ? sourceBitmap.getWidth() : sourceView.getWidth();
        // Centres the reflection horizontally: a 300 px wide view with a 200 px source shifts it
        // right by 50 px, and the top padding moves it down.
        canvas.translate((this.getWidth() - sourceWidth) / 2, this.getPaddingTop());
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        canvas.restore();
    }

    private void drawViewToBitmap(View v, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        v.computeScroll();
        canvas.save();
        // scale(1,-1) followed by a shift of the bitmap height draws the source upside down inside
        // the bitmap.
        canvas.scale(1, -1);
        canvas.translate(0, -bitmap.getHeight());
        // Offsets by the view's scroll and by the height difference, so only the bottom strip of
        // the source is captured. A 200 px view into a 60 px bitmap shifts by 140, mirroring rows
        // 140 to 200 with row 200 at the top.
        canvas.translate(-v.getScrollX(), -v.getScrollY() - (v.getHeight() - bitmap.getHeight()));
        v.draw(canvas);
        canvas.restore();
        // Applied after restore, so the gradient uses unflipped coordinates and fades from the
        // bitmap's top downward.
        canvas.drawPaint(fadePaint);
    }

    private void drawBitmapToBitmap(Bitmap source, Bitmap target) {
        Canvas canvas = new Canvas(target);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.scale(1, -1);
        canvas.translate(0, -target.getHeight());
        canvas.drawBitmap(source, 0, -(source.getHeight() - target.getHeight()), new Paint());
        canvas.drawPaint(fadePaint);

        throw new RuntimeException("not ready!");
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The minimum size matches the source, so the view is at least large enough to hold the
        // reflection.
        return hasSourceBitmap() ? sourceBitmap.getWidth() : sourceView.getWidth();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return hasSourceBitmap() ? sourceBitmap.getHeight() : sourceView.getHeight();
    }
}
