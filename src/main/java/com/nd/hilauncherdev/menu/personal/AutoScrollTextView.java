/*
 * Draws its text scrolling from right to left across the view, restarting once the text has fully
 * left the left edge, and opens another screen when tapped. initScrollMetrics must run before the
 * view draws, because onDraw uses the paint, text and positions it records. startScroll then turns
 * on the loop in which each onDraw moves the text one pixel and requests the next frame.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.hilauncherdev.R;

/**
 * 
 * 实现文字滚动展示
 * 
 */
public class AutoScrollTextView extends TextView implements View.OnClickListener {
    public static final String TAG = AutoScrollTextView.class.getSimpleName();
    // 文本长度
    private float textWidth = 0;
    // 控件的宽度
    private float viewWidth = 0;
    // 移动偏移量
    private float scrollOffset = 0;
    // Y 坐标
    private float baseY = 0;
    private float startX = 0;
    private float endX = 0;
    /**
     * Public so callers can read or set it; while false, onDraw paints the text at its current
     * position and requests no more frames.
     */
    public boolean scrolling = false;
    private Paint paint = null;
    private String text = "";
    
    private Context context;

    public AutoScrollTextView(Context context) {
        super(context);
        this.context = context;
        initListener();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initListener();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListener();
    }

    private void initListener() {
        setOnClickListener(this);
    }

    /**
     * Copies the current text so later setText calls do not change what scrolls. Example:
     * viewWidth 300 and textWidth 100 give startX 400 and endX 500, so the text starts at x = 400
     * - 100 = 300, the right edge.
     */
    public void initScrollMetrics(WindowManager wm) {
        paint = getPaint();
        paint.setColor(context.getResources().getColor(R.color.yellow));
        text = this.getText().toString();
        textWidth = paint.measureText(text);
        viewWidth = getWidth();
        // getWidth is 0 before layout, so the display width is used instead.
        if (viewWidth == 0 && wm != null) {
            viewWidth = wm.getDefaultDisplay().getWidth(); // 屏幕宽度（像素）  
        }
        scrollOffset = textWidth;
        startX = viewWidth + textWidth;
        endX = viewWidth + 2 * textWidth;
        baseY = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn at startX - scrollOffset and TextView's own onDraw is not called.
        canvas.drawText(text, startX - scrollOffset, baseY, paint);
        if (scrolling) {
            scrollOffset += 1.0F;
            // With the numbers above, the offset passes 500 when x is below -100, so the whole
            // text is off the left edge; resetting it to textWidth puts x back at 300.
            if (scrollOffset > endX)
                scrollOffset = textWidth;
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the screen registered for this action, with SHOW_TYPE 0 as an extra.
        Intent intent = new Intent("com.daldato.dxhome.downloadmanager.SHOW");
        intent.putExtra("SHOW_TYPE", 0);
        context.startActivity(intent);
    }

}
