/*
 * Shows a list of tip texts one at a time, right-aligned at the bottom of the view. A tip that
 * fits within `maxLineWidth` and has no newline is drawn statically. Longer tips are cut into
 * `lines` chunks, and `scheduleScroll` hands them to `ScrollHandler` through message codes 10 and
 * 20. `showText` and `scrollNextLine` set the fade state, and `draw` turns elapsed time into
 * alpha. `lineIndex == -1` marks single-line mode, which `prepareText` uses to decide whether to
 * reload the first chunk.
 */
package com.daldato.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.wallpaper.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐条展示提示信息，过长的内容分行淡入淡出滚动
 */
public class WeatherScrollTextView extends View {

	private static final boolean logEnabled = ServerEnvironment.debugEnabled;
	/**
	 * Static, so each instance's `init` overwrites it; for example, a 1080 px screen gives
	 * `(int)(1080 * 0.42) = 453` px.
	 */
	private static int maxLineWidth;
	private static final int iconGap = DisplayUtils.dpToPx(3);

	List lines;
	/**
	 * -1 when the current tip is drawn whole; otherwise the chunk position, advanced by
	 * `scrollNextLine`.
	 */
	int lineIndex = 0;
	private int bottomPadding;
	private List infos;
	private Paint paint;
	private Bitmap icon;
	private Rect textBounds = new Rect();
	private Handler handler = new ScrollHandler(this);
	private int infoIndex = 0;
	private String currentText = "";
	private boolean animating = false;
	private int fadeDirection = 0;//0从无到有 ,1从有到无，
	/**
	 * Zero tells `draw` to stamp the start time on the next frame.
	 */
	private long animStartTime = 0;

	public WeatherScrollTextView(Context context) {
		super(context);
		init();
	}

	public WeatherScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WeatherScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		bottomPadding = DeviceUtils.dpToPx(getContext(), 3);
		//根据屏幕宽度设定每行最大宽度
		maxLineWidth = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.42);

		paint = new Paint();
		paint.setColor(Color.WHITE);
		//设置透明度
		paint.setAlpha(0);
		paint.setTextSize(DeviceUtils.dpToPx(getContext(), 14));
		//设置字体抗锯齿
		paint.setAntiAlias(true);
	}

	/**
	 * 设置内容
	 */
	public void setInfomation(List list) {
		if (logEnabled)
			Log.i("WeatherScrollTextView", "WeatherScrollTextView Infos: " + list);
		// A non-empty list is copied, and display restarts at its first tip after pending messages
		// are cancelled.
		if (list != null && list.size() > 0 && infos != list) {
			prepareText();
			infos = new ArrayList(list);
			infoIndex = 0;
			showCurrentInfo();
		}
	}

	public void reset() {
		clearAnimation();
		currentText = "";
		// -1 makes a later `prepareText` skip reloading a chunk.
		lineIndex = -1;
		infos = null;
		invalidate();
	}

	/**
	 * 展示下一条数据
	 */
	public void showNext() {
		prepareText();
		infoIndex++;
		showCurrentInfo();
	}

	/**
	 * 准备数据
	 */
	public void prepareText() {
		// Message 10 drives chunk scrolling and 20 triggers fade-out; removing both keeps stale
		// timers from acting on the next text.
		animating = false;
		//handler里面的事务
		handler.removeMessages(10);
		handler.removeMessages(20);
		//长串文字
		if (lineIndex != -1) {
			if (lines != null && lines.size() > 0) {
				currentText = (String) lines.get(0);
			} else {
				currentText = "";
			}
			//设置文字的边框
			paint.getTextBounds(currentText, 0, currentText.length(), textBounds);
			invalidate();
		}
	}

	/**
	 * 展示当前一条内容，超出末尾时从头开始
	 */
	private void showCurrentInfo() {
		if (infos != null && infos.size() > 0) {
			if (infoIndex < infos.size()) {
				//设置内容文字
				String text = ((com.daldato.weather.model.WeatherTip) infos.get(infoIndex)).getText();
				// For example, a 500 px tip against a 453 px limit is wrapped.
				int w = (int) paint.measureText(text);
				//判断长串
				if (text.indexOf("\n") != -1
						|| w > maxLineWidth) {
					wrapText(text);
				} else {
					lineIndex = -1;
					currentText = text;
					paint.getTextBounds(currentText, 0, currentText.length(), textBounds);
					invalidate();
				}
			} else {
				// Past the end, wrap to index 0; `infos` is non-empty here, so this single
				// recursion shows the first tip.
				infoIndex = 0;
				showCurrentInfo();
			}
		}
	}

	/**
	 * 如果内容过长要切割成分开的内容
	 */
	private void wrapText(String text) {
		splitIntoLines(text);
		lineIndex = 0;
		scheduleScroll();
	}

	/**
	 * 按每行最大宽度切分成多行
	 */
	private void splitIntoLines(String text) {
		if (text != null && !"".equals(text)) {
			List list = new ArrayList();
			// Text is split at newlines first; an interior blank line, as in "a\n\nb", yields an
			// empty chunk, because the final add below runs even for empty segments.
			String[] lines = text.split("\n");
			for (int j = 0; j < lines.length; j++) {
				int start = 0;
				// Starting at 1 means a chunk is never empty. With 30 px characters and a 100 px
				// limit, chunks are 3 characters (90 px). A chunk passes the limit only when a
				// single character alone does.
				for (int i = 0; i < lines[j].length(); i++) {
					if (i == 0) {
						continue;
					}
					final String str = lines[j].substring(start, i + 1);
					int w = (int) paint.measureText(str);
					if (w > maxLineWidth) {
						// The chunk ends before character i, and the next chunk starts at it.
						list.add(lines[j].substring(start, i));
						start = i;
					}

				}
				list.add(lines[j].substring(start, lines[j].length()));
			}
			this.lines = list;
			if (logEnabled)
				Log.i("WeatherScrollTextView", this.lines.toString());
		}
	}

	/**
	 * 给Handler发消息
	 */
	private void scheduleScroll() {
		if (lines != null && lines.size() > 0) {
			// First handler step after 200 ms, only when there are chunks.
			handler.sendEmptyMessageDelayed(10, 200);
		}
	}

	/**
	 * 展示内容
	 */
	final void showText(String text, boolean fadeInOnly) {
		if (logEnabled)
			Log.i("WeatherScrollTextView", text);

		currentText = text;
		paint.getTextBounds(currentText, 0, currentText.length(), textBounds);
		fadeDirection = 0;
		animStartTime = 0;
		animating = true;
		invalidate(); // force complete redraw
		if (!fadeInOnly) {
			// 2300 ms is the 800 ms fade-in plus 1500 ms fully visible before message 20.
			handler.sendEmptyMessageDelayed(20, 2300);
		}
	}

	final void scrollNextLine() {
		fadeDirection = 1;
		animStartTime = 0;
		animating = true;
		invalidate(); // force complete redraw
		lineIndex++;
		// Delayed by 800 ms, matching the fade-out length.
		handler.sendEmptyMessageDelayed(10, 800);
	}

	@Override
	public void draw(Canvas canvas) {
		if (animating) {
			if (animStartTime == 0) {
				animStartTime = System.currentTimeMillis();
			}
			long now = System.currentTimeMillis();
			float elapsedTime = now - animStartTime;

			if (elapsedTime <= 800) {
				if (fadeDirection == 0) {
					// `elapsedTime` is a float, so division is not truncated; at 400 ms, alpha is
					// `(int)(0.5 * 255) = 127`.
					paint.setAlpha((int) (elapsedTime / 800 * 255));
				} else {
					paint.setAlpha(255 - (int) (elapsedTime / 800 * 255));
				}
				// Requesting another frame keeps the fade advancing until 800 ms have passed.
				invalidate();
			} else {
				animating = false;
				invalidate();
			}


			// The x value puts the glyphs' right edge at the view's right edge; the baseline is
			// raised by the glyph bottom plus `bottomPadding`.
			canvas.drawText(currentText, getWidth() - textBounds.right,
					getHeight() - textBounds.bottom - bottomPadding, paint);
			if (icon != null) {
				// The icon sits left of the text, separated by `iconGap`.
				canvas.drawBitmap(icon,
						getWidth() - textBounds.right - iconGap - icon.getWidth(),
						getHeight() - icon.getHeight() - bottomPadding, paint);
			}
		} else {
			// Outside an animation the text is drawn fully opaque.
			paint.setAlpha(255);

			canvas.drawText(currentText, getWidth() - textBounds.right,
					getHeight() - textBounds.bottom - bottomPadding, paint);
			if (icon != null) {
				canvas.drawBitmap(icon,
						getWidth() - textBounds.right - iconGap - icon.getWidth(),
						getHeight() - icon.getHeight() - bottomPadding, paint);
			}
		}
	}

}
