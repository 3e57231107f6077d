package com.nd.hilauncherdev.widget.dxcalendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One day of the month grid: its digit centred in its rect, and in a Chinese locale its day text
 * (festival or lunar day) in small type under the digit. Subclasses give the paint its colour.
 */
public class CalendarCell {

    private static boolean chineseLocale;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String dayText;
    private final int digit;
    private final Rect rect;

    public CalendarCell(String dayText, int digit, Rect rect, float digitFontSize, float lunarFontSize) {
        this.dayText = dayText;
        this.digit = digit;
        this.rect = rect;
        paint.setTextSize(digitFontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(lunarFontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static void setChineseLocale(boolean chinese) {
        chineseLocale = chinese;
    }

    public Rect getRect() {
        return rect;
    }

    public int getDigit() {
        return digit;
    }

    public boolean contains(int x, int y) {
        return rect.contains(x, y);
    }

    public void draw(Canvas canvas) {
        boolean withText = chineseLocale && dayText != null && dayText.length() > 0;
        float digitY = withText ? rect.centerY() : rect.centerY() - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(String.valueOf(digit), rect.centerX(), digitY, paint);
        if (withText) {
            textPaint.setColor(paint.getColor());
            canvas.drawText(dayText, rect.centerX(), digitY + textPaint.getTextSize() + 2, textPaint);
        }
    }
}
