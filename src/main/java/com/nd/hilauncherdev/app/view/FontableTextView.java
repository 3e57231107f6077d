/*
 * Shows text in FontUtil's typeface and sizes its height to fit that font. applyFont runs at
 * construction, on each refresh broadcast while attached, and from setTextAndFont when asked. Each
 * time, it sets the typeface and a height taken from the larger of two line-spacing measurements
 * plus 17 pixels. The receiver is registered on attach and unregistered and cleared on detach.
 */
package com.nd.hilauncherdev.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.FontUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

public class FontableTextView extends TextView {
    private RefreshReceiver refreshReceiver;

    public FontableTextView(Context context) {
        super(context);
        applyFont();
    }


    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        setTypeface(FontUtil.getTypeface());
        // Compares a fresh paint at the current text size, which uses the default typeface, with
        // the view's own paint, which holds the new typeface, and keeps the larger. For example,
        // 40 and 42 give 42 and a height of 42 + 17 = 59.
        int fontHeight = measureTextHeight(getTextSize());

        //获取比较大的值
        int apH = fontHeight;
        if (measureFontHeight(getPaint()) >= fontHeight) {
            apH = measureFontHeight(getPaint());
        }

        apH = apH + 17;
        setHeight(apH);
    }

    private int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return measureFontHeight(paint);
    }

    private int measureFontHeight(Paint paint) {
        // getFontMetricsInt(null) returns the font's recommended line spacing in pixels.
        return paint.getFontMetricsInt(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter("nd.panda.action.internal.refresh.app.name");
        getContext().registerReceiver(refreshReceiver, filter);
    }

    /**
     * 设置text和字体
     */
    public void setTextAndFont(CharSequence text, boolean flag) {
        // Reapplying the font first means the height is set for the new typeface before the text
        // changes.
        if (flag) {
            applyFont();
        }
        super.setText(text);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (refreshReceiver != null) {
            getContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    private class RefreshReceiver extends HiBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && "nd.panda.action.internal.refresh.app.name".equals(intent.getAction())) {
                FontableTextView.this.applyFont();
            }
        }
    }

}
