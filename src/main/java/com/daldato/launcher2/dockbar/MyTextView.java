/*
 * Draws one line of text as a custom view, keeping the text paint, font metrics and text height in
 * static fields that every instance shares. The first instance to run setup sets the text size to
 * 16 dp and computes the metrics. Later instances only apply their padding, caching and focus
 * flags. draw lets the superclass paint the background, then shifts the canvas before drawing the
 * text, so the text always sits at a fixed offset from the view's origin.
 */
package com.daldato.launcher2.dockbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;

public class MyTextView extends View {
    private CharSequence text;
    private static Paint.FontMetrics fontMetrics;
    private static int textHeight;
    private static Paint textPaint;
    private static Paint fadePaint;

    private static Canvas measureCanvas;
    static {
        measureCanvas = new Canvas();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);

    }

    public MyTextView(Context context) {
        super(context);
        setup();
    }

    public MyTextView(Context context, AttributeSet attr) {
        super(context, attr);
        setup();
    }

    private void setup() {
        // fadePaint doubles as the "already initialised" flag, so the static text size and metrics
        // come from whichever instance's context reaches here first.
        if (fadePaint == null) {
            textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 16));
            fontMetrics = textPaint.getFontMetrics();
            // Full glyph box height, rounded up. For example, ascent -15.2 and descent 4.1 give
            // 19.3, which becomes 20.
            textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            int fadeWidth = DisplayUtils.dpToPx(getContext(), 10);

            fadePaint = new Paint();
            Shader shader = new LinearGradient(0, 0, fadeWidth, 0, Color.argb(0, 0, 0, 0), Color.argb(
                    255, 0, 0, 0), Shader.TileMode.CLAMP);
            fadePaint.setShader(shader);
            fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        int padding = DisplayUtils.dpToPx(getContext(), 4);
        setPadding(padding, padding, padding, padding);
        setWillNotCacheDrawing(true);
        setFocusable(true);

    }

    public void setText(int textId) {
        setText(getResources().getString(textId));
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Saving the count lets restoreToCount undo the translation, whatever drawText does to the
        // canvas.
        int sc = canvas.save();
        int padding = getResources().getInteger(R.integer.my_text_padding_top);
        // 画布移动20像素
        canvas.translate(20, padding);
        drawText(canvas);
        canvas.restoreToCount(sc);
    }

    private void drawText(Canvas canvas) {
        int textWidth = (int) textPaint.measureText(getTextString());
        int left;
        if (textWidth < 15) {
            // Centres narrow text in a 15 px slot. A width of 9 gives left = 3; a width of 15 or
            // more starts at 0.
            left = (15 - textWidth) / 2;
        } else {
            left = 0;
        }
        // The baseline sits at textHeight minus descent, so the ascent lands at y = 0. With height
        // 20 and descent 4.1, the baseline is at 15.9.
        canvas.drawText(getTextString(), left, textHeight - fontMetrics.descent, textPaint);
    }

    private String getTextString() {
        // A null text draws as an empty string, so nothing visible appears.
        return text == null ? "" : text.toString();
    }

}
