/*
 * Draws one calendar day: the day number above the cell centre and an optional secondary text
 * below it. A single Paint is switched between the two text sizes. All positions are computed once
 * in the constructor from the given bounds, so changing bounds, text or day later does not move
 * what is drawn.
 */
package com.daldato.launcher2.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.daldato.launcher2.common.DisplayUtils;

public class DayLabel {
    protected String text;
    protected Paint mPaint;
    protected Rect bounds = null;
    protected int day = 1;
    /**
     * Static, so one setChinese call switches the secondary text on or off for every label at
     * once.
     */
    private static boolean isChinese;

 float textSize;
 private float secondTextSize;

    int numberHalfWidth;
    int numberHalfHeight;
    int  textHalfWidth;
    int  textHalfHeight;

    int textX;
    int textY;
    int numberX;
    int numberY;


    public DayLabel(String text, int day, Rect bounds, float textSize, float secondTextSize) {
        this(text, day, bounds, textSize, secondTextSize , false );
    }

    public DayLabel(String text, int day, Rect bounds, float textSize, float secondTextSize, boolean bold) {
        mPaint = new Paint( Paint.ANTI_ALIAS_FLAG |
                           Paint.SUBPIXEL_TEXT_FLAG);

        this.text = text;
        this.textSize = textSize;
        this.day = day;
        this.bounds = bounds;
        this.secondTextSize = secondTextSize;
        mPaint.setTextSize(this.textSize);
        mPaint.setColor(0xFF000000);
        if (bold)
            mPaint.setFakeBoldText(true);
        // Measured at textSize first. The paint is then switched to secondTextSize to measure the
        // secondary text and switched back afterwards.
        numberHalfWidth = (int) mPaint.measureText(String.valueOf(this.day)) / 2;
        // Half of ascent plus descent gives half the line height. ascent() is negative, hence the
        // sign flip.
        numberHalfHeight = (int) (-mPaint.ascent() + mPaint.descent()) / 2;

        mPaint.setTextSize(this.secondTextSize);
        textHalfWidth = (int) mPaint.measureText(this.text) / 2;
        textHalfHeight = (int) (-mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setTextSize(this.textSize);

        numberX = this.bounds.centerX()-numberHalfWidth;
        // drawText treats y as the baseline. With centerY 100, a half height of 12 and 8 dp equal
        // to 16 px, the number's baseline is 96, just above the centre line.
        numberY = this.bounds.centerY()+numberHalfHeight-DisplayUtils.dpToPx(8);

        textX = this.bounds.centerX()-textHalfWidth;
        // Mirrors the number: the secondary text's baseline sits its half height plus 8 dp below
        // the centre, so the two lines straddle the centre.
        textY = this.bounds.centerY()+textHalfHeight+DisplayUtils.dpToPx(8);

    }

    public void draw(Canvas canvas) {
        // The size is reset before each text because the paint is shared between the two sizes.
        mPaint.setTextSize(textSize);
        canvas.drawText(String.valueOf(day), numberX, numberY, mPaint);
        mPaint.setTextSize(secondTextSize);
        if(isChinese){
            // A null text is drawn as an empty string instead of being passed to drawText.
            canvas.drawText(text == null ? "" : text, textX, textY, mPaint);
        }
     
    }

    public boolean containsPoint(int x, int y) {
        return bounds.contains(x, y);
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String toString() {
        return String.valueOf(day) + "(" + bounds.toString() + ")";
    }

    public static void setChinese(boolean mIsChinese){
        isChinese = mIsChinese;
    }

}
