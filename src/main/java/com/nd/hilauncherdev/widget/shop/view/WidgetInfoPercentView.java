/*
 * A progress bar that draws its current percentage as text centred over the bar. setProgress
 * recomputes the text, and onDraw measures it and centres it.
 */
package com.nd.hilauncherdev.widget.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import com.daldato.dxhome.R;

/**
 * 小工具商店详情，百分比控件
 */
public class WidgetInfoPercentView extends ProgressBar {
	/**
	 * Anti-aliased paint whose colour comes from a resource and whose text size scales with
	 * density.
	 */
	private Paint paint;
	private String text;
	
	public WidgetInfoPercentView(Context context) {
		super(context);
		this.initPaint();
	}

	public WidgetInfoPercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaint();
	}

	public WidgetInfoPercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaint();
	}
	
	/**
	 * The text is recomputed after super.setProgress, so it reflects the value the parent stored.
	 */
	@Override
	public synchronized void setProgress(int num){
		super.setProgress(num);
		
		// 更新进度字符串
		updatePercentText(num);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// measure the text bounds
		Rect bounds = new Rect();
		// Text bounds are relative to the baseline origin, so centerY is negative for glyphs that
		// sit above the baseline.
		paint.getTextBounds(text, 0, text.length(), bounds);
		
		// calculate center
		int marginLeft = this.getWidth() / 2 - bounds.centerX();
		int marginTop = this.getHeight() / 2 - bounds.centerY();
		
		// draw text
		canvas.drawText(text, marginLeft, marginTop, paint);
	}

	/**
	 * 初始化Paint
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(this.getResources().getColor(R.color.widget_shop_info_percent_view_font_color));
		
		final DisplayMetrics displayMetric = this.getResources().getDisplayMetrics();
		// 12 scaled by density; for example, a density of 1.5 gives 18 px.
		paint.setTextSize(12 * displayMetric.density);
	}
	
	/**
	 * 更新百分比字符串
	 */
	private void updatePercentText(int mProgress){
		float progress = mProgress;
		float max = this.getMax();
		// The percentage is truncated, not rounded: progress 45 with max 200 gives 22.5, which
		// becomes 22, and the text is "22%".
		int percent = (int)(progress * 1.0f / max * 100);
		text = new StringBuilder().append(String.valueOf(percent)).append("%").toString();
	}
}
