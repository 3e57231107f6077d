/*
 * Draws one filled wave band as a chain of quadratic curves whose points move right on every
 * frame. onMeasure builds the point list once from the first measured width. onDraw turns the
 * points into a closed path, fills it, then calls updateWave. updateWave shifts each point, sets
 * its height from waterLevel and offset, wraps after one wavelength, and queues a WaveRefreshTask.
 * Nothing moves until start is called. amplitude, speed, waveStyle and density are static, so all
 * WaveViews share them and the latest write wins.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.nd.hilauncherdev.launcher.model.task.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

	/**
	 * initPaints overwrites amplitude and speed with 3 dp and 4 dp in pixels each time a WaveView
	 * is built.
	 */
	public static float amplitude = 8; // 正常模式每帧位移
	public static float speed = 11; // 加速模式每帧位移
	/**
	 * Shared by all instances; in style 2 each view's offset shrinks every frame until the wave is
	 * flat.
	 */
	public static int waveStyle = 0; // 波浪样式

	private float waterLevel = 200; // 水平面的值 
	/**
	 * offset is how far the control points sit from the water line and starts at baseOffset, 10
	 * dp. waveLength is one wavelength, equal to the view width. distance is the travel since the
	 * last wrap.
	 */
	private float offset, baseOffset, waveLength, distance;
	/**
	 * The x where the fill path closes on its baseline; it moves with point 0 and is reset
	 * together with it.
	 */
	private float horizontalOffset;

	private int width, height;
	private List/*WavePoint*/ points;

	private Path wavePath;
	private Paint fillPaint, textPaint;
	private TaskQueue scheduler = new TaskQueue();

	private boolean measured = false;
	private boolean fast = false;
	private boolean started = false;
	/**
	 * Set on the first dpToPx call and reused for every later call.
	 */
	private static float density = 0;


	public WaveView(Context context) {
		super(context);
		initPaints();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void updateWave() {

		// No further refresh is queued once the view is not started or the offset has reached 0,
		// so a flattened wave stays still.
		if (started == false || offset == 0) {
			return;
		}

		// A water level at or below 0 flattens the wave at once, and the early return above stops
		// later updates.
		if (waterLevel <= 0) {
			offset = 0;
		}

		float delta = amplitude;
		if (fast) {
			delta = speed;
		}

		distance += delta;
		// Slow decay, 0.03 px per frame, while offset is at least 80% of baseOffset, then 0.2 px
		// per frame. With baseOffset 30 px this takes 200 frames to reach 24, then 120 frames to
		// reach 0.
		if (waveStyle == 2){
			if(offset >= baseOffset * 0.8){
				offset -= 0.03f;
			} else {
				offset -= 0.2f;
			}
		}
		
		if(offset < 0) {
			offset = 0;
		}
		horizontalOffset += delta; //偏移量

		for (int i = 0; i < points.size(); i++) { //计算点位置
			((WavePoint) points.get(i)).setX(((WavePoint) points.get(i)).getX() + delta); //调整X轴
			// Every four points make one wavelength: points 0 and 2 lie on the water line, point 1
			// lies offset below it (screen y grows downward) and point 3 lies offset above it. Odd
			// points are curve control points, so the drawn crest is half of offset.
			switch (i % 4) { //控制点或极值点
			case 0:
			case 2:
				((WavePoint) points.get(i)).setY(waterLevel);
				break;
			case 1:
				((WavePoint) points.get(i)).setY(waterLevel + offset);
				break;
			case 3: 
				((WavePoint) points.get(i)).setY(waterLevel - offset);
				break;
			}
		}

		// The pattern repeats every wavelength, so moving the points back one wavelength does not
		// show; distance restarts at 0.
		if (distance >= waveLength) { //完整一个周期
			distance = 0;
			resetWave();
		}

		// updateWave is called again only from onDraw.
		scheduler.post(new WaveRefreshTask(this));
	}

	/**
	 * 设置加速模式
	 * @param fast
	 */
	public void setFast(boolean fast) {
		// Fast mode uses the darker fill (alpha 0x45 instead of 0x15), the larger per-frame step,
		// and closes the fill at the top edge instead of the bottom. It relies on fillPaint, which
		// the constructors create first.
		this.fast = fast; 
		if (fast) {
			fillPaint.setColor(0x45000000);
		} else {
			fillPaint.setColor(0x15000000);
		}
	}

	/**
	 * Points already built keep their old heights until the next updateWave, which recomputes them
	 * from this value.
	 */
	public void setWaterLevel(float level) {
		this.waterLevel = level;
	}

	/**
	 * 每个周期已完成,位置校正
	 */
	private void resetWave() {
		// Uses the same formula as onMeasure: with width 1080, point 0 is at -1080, point 4 at 0
		// and point 8 at 1080.
		horizontalOffset = -waveLength;
		for (int i = 0; i < points.size(); i++) {
			float x = i * waveLength / 4 - waveLength;
			((WavePoint) points.get(i)).setX(x);
		}
	}

	private void initPaints() {
		points = new ArrayList();

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(30);

		wavePath = new Path();

		// Example at density 2: baseOffset and offset are 20 px, amplitude 6 px and speed 8 px.
		baseOffset = dpToPx(getContext(), 10);
		offset = baseOffset;
		amplitude = dpToPx(getContext(), 3);
		speed = dpToPx(getContext(), 4);
	}

	/**
	 * dp转像素
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.625 gives
		// 7.875 + 0.5, which truncates to 8.
		if (density > 0) {
			return (int) (dp * density + 0.5f);
		} else {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			density = metrics.density;
			return (int) (dp * metrics.density + 0.5f);
		}
	}

	public void start(int waveStyle) {
		this.started = true;
		WaveView.waveStyle = waveStyle;
	}

	public void resetMode() {
		WaveView.waveStyle = 0;		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Points are built only on the first measure; a later size change keeps the old wavelength
		// and points.
		if (!measured) {

			measured = true;
			height = getMeasuredHeight();
			width = getMeasuredWidth();

			waveLength = 1 * width;
			horizontalOffset = -waveLength;  

			// Since waveLength equals width, this is round(1.5) = 2, which gives 2*4+5 = 13 points
			// from -λ to 2λ. That leaves one spare wavelength on each side while the points shift
			// up to λ before wrapping.
			int n = (int) Math.round(width / waveLength + 0.5); 

			float y = 0;
			WavePoint pt;

			for (int i = 0; i < n * 4 + 5; i++) {

				float x = i * waveLength / 4 - waveLength;
				switch (i % 4) {
				case 0:
				case 2:
					y = waterLevel;
					break;
				case 1:
					y = waterLevel + offset;
					break;
				case 3:
					y = waterLevel - offset;
					break;
				}

				pt = new WavePoint(x, y);
				points.add(pt);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		wavePath.reset();
		int i;
		wavePath.moveTo(((WavePoint) points.get(0)).getX(), ((WavePoint) points.get(0)).getY());

		// Steps by two: each odd point is the control point and the next even point is the end
		// point. With 13 points, i stops at 12, the last point.
		for (i = 0; i < points.size() - 2; i += 2) {
			wavePath.quadTo(((WavePoint) points.get(i + 1)).getX(),
					((WavePoint) points.get(i + 1)).getY(),
					((WavePoint) points.get(i + 2)).getX(),
					((WavePoint) points.get(i + 2)).getY());
		}

		//加速模式到顶部,否则到底部
		int bottom = fast ? 0 : height;

		// Closes the band by going down or up to the baseline at the last x, back along it to
		// horizontalOffset, which matches point 0's x, and then to the start.
		wavePath.lineTo(((WavePoint) points.get(i)).getX(), bottom);
		wavePath.lineTo(horizontalOffset, bottom);
		wavePath.close();

		canvas.drawPath(wavePath, fillPaint); // 画路径区域

		// Each drawn frame advances the wave one step, so the animation moves only while the view
		// keeps being redrawn.
		updateWave();
	}

	class WavePoint {

		private float x, y;

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public WavePoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

}
