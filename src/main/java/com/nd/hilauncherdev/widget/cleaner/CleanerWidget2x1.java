/*
 * A 2x1 memory-cleaner dial: it samples used and total memory through MemoryUtil and shows usage
 * as percentage text and a progress ring. It also colours the dial by usage band. refreshHandler
 * drives updates: message 0 resamples and plays the spin, and message 1 only redraws.
 * CleanerHelper is given that same handler. The broadcast receivers and the theme-change
 * registration are set up on attach and removed on detach. Theme drawables are fetched off the UI
 * path and applied by posting to refreshHandler. A click on the dial starts a clean and resamples
 * after a short pause.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.FrameworkCallbacks.DragListener;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.MemoryUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.TouchState;
import com.nd.hilauncherdev.theme.ThemeResources;
import com.nd.hilauncherdev.theme.support.ThemeChangeListener;
import com.nd.hilauncherdev.theme.support.ThemeChangeNotifier;

/**
 * 清理专家2x1
 *
 */
public class CleanerWidget2x1 extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
		DragListener, ThemeChangeListener {
	
	private final String TAG = CleanerWidget2x1.class.toString();
	
	/**
	 * Ring colours: green below 50%, orange for 50–59%, and red from 60% up.
	 */
	private final String colorGreen = "#07a200";
	private final String colorOrange = "#fe6601";
	private final String colorRed = "#e60000";
	private boolean registered = false;
	private boolean dragging = false;
	/**
	 * Set and cleared by the rotate animation's listener; while it is true, refreshView starts no
	 * new spin.
	 */
	boolean animating = false;
	
	private BroadcastReceiver dismissReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Closing the 1x1 float view re-applies the theme drawables here too.
			if (action.equals("cleanerwidget1x1floatview_dismission_action")){
				refreshTheme();
			}
		}
	};
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if("com.nd.pandahome.cleaner".equals(action)){
					refreshTheme();
				} else if("com.nd.pandahome.cleaners.refresh".equals(action)){
					// A refresh request starts a clean through the helper instead of resampling
					// directly.
					if (cleanerHelper != null)
						cleanerHelper.startClean(65, 1);
				}
			}
		}
	};

	LinearLayout cleanerLayout;				//清理专家2x1

	FrameLayout circleLayout;				//仪表盘
	ImageView circleImg;						//仪表盘背景
	ImageView circleRotateImg;					//仪表盘转圈
	StateListDrawable stateDrawable;
	private FrameLayout progressLayout;			//百分比
	private int maxValue;							//百分比最大值


	private int usedValue;
	/**
	 * The previous sample; it is 0 before the first updateMemoryInfo, so the first animation
	 * counts up from 0%.
	 */
	private int lastUsedValue;
	private int usedDelta;

	/**
	 * 动画参数
	 */
	private int percentStart = 0;
	/**
	 * Stored negated by updateMemoryInfo; the animation prints the absolute value, so a negative
	 * value still reads as the old percentage.
	 */
	private int percentEnd = 0;
	private final int baseValue = 0;
	/**
	 * 120000 ms, the delay before the single message 0 that is sent on attach.
	 */
	private final int refreshIntervalMs = 2 * 60 * 1000;

	ImageView progressBgImg;						//百分比背景
	TextView percentTv;								//百分比文字
	CleanerWidget2x1ProgressView progressImg;		//进度条圆圈
	Animation rotateAnimation;						//转圈动画
	private MemoryUtil memoryUtil;
	private Context context;
	
	CleanerHelper cleanerHelper = null;

	Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 0 rereads memory; what 1 redraws with the values already stored.
			switch (msg.what) {
			case 0:
				updateMemoryInfo();
				refreshView(true);
				break;
			case 1:
				refreshView(false);
			default:
				break;
			}
		};
	};
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public CleanerWidget2x1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public CleanerWidget2x1(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		memoryUtil = MemoryUtil.getInstance(context);
		// 转圈动画
		rotateAnimation = new RotateProgressAnimation(0, 1080, RotateProgressAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateProgressAnimation.RELATIVE_TO_SELF, 0.5f);
		// 1080 degrees over 1200 ms is three full turns, slowing toward the end;
		// applyTransformation also steps the percentage text in the same time.
		rotateAnimation.setInterpolator(new DecelerateInterpolator());
		rotateAnimation.setDuration(1200);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The spinning overlay is only visible while the animation runs.
				circleRotateImg.setVisibility(View.GONE);
				animating = false;
			}
		});
		// The helper receives refreshHandler, so it can post messages 0 and 1 back to this view.
		cleanerHelper = new CleanerHelper(context, refreshHandler);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The shared TouchState.touching is set on down and cleared on up; cancel only redraws.
		// Returning super means this view never takes the touch stream from its children.
		dragging = false;
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(!TouchState.touching ){
				TouchState.touching = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			invalidate();
			TouchState.touching = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			invalidate();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	/**
	 * 获取使用内存
	 */
	final void updateMemoryInfo() {
		maxValue = memoryUtil.getTotalMemory();
		usedValue = memoryUtil.getMemoryInfo(getContext())[0];
		// Worked example: total 2000, used 1200, previous 1500 gives percentStart 60, percentEnd
		// -75, usedDelta -300, and lastUsedValue becomes 1200. The division is done in float, so a
		// zero total throws nothing.
		percentStart = (int) (usedValue * 100f / maxValue);
		percentEnd = -(int)(lastUsedValue * 100f / maxValue);
		usedDelta = usedValue - lastUsedValue;
		lastUsedValue = usedValue;
	}

	/**
	 * 刷新清理专家2x1控件
	 * @param shouldAnimate
	 */
	private void refreshView(boolean shouldAnimate) {
		// A spin only starts when one is asked for and none is running. If showing the result
		// fails, the helper's showing flag is cleared so it is not left set.
		if(shouldAnimate && !animating) {
			try {
				cleanerHelper.showCleanResult((float) Math.abs(usedDelta),(float)maxValue);
			} catch (Exception e) {
				e.printStackTrace();
				if (cleanerHelper != null && cleanerHelper.isShowing()) {
					cleanerHelper.setShowing(false);
				}
			}
			// The dial turns and counts from the last sample to the new one.
			circleRotateImg.setVisibility(View.VISIBLE);
			circleRotateImg.startAnimation(rotateAnimation);
		}
		// Colours and layout are refreshed even when no animation is played.
		updateCircleBackgrounds();
		requestLayout();
		invalidate();
	}

	/**
	 * 更新2x1仪表盘
	 */
	final void updateCircleBackgrounds() {
		// The drawables are looked up on the calling thread (a background thread when called from
		// refreshTheme). The view changes are posted to refreshHandler.
		Drawable circle = ThemeResources.getInstance().getDrawable(
				"widget_cleaner_green_circle");
		Drawable circle_yellow = ThemeResources.getInstance().getDrawable("widget_cleaner_yellow_circle");
		Drawable circle_red = ThemeResources.getInstance().getDrawable("widget_cleaner_red_circle");
		Drawable circle_blue = ThemeResources.getInstance().getDrawable("widget_cleaner_blue_circle");
		Drawable progressDrawable = ThemeResources.getInstance().getDrawable("widget_cleaner_process");
		// The current background is captured before the swap so it can be recycled once it has
		// been replaced.
		final Drawable oldCircle = circleImg.getBackground();
		refreshHandler.post(new Runnable() {
			public void run() {
				//内存使用率小于50%时背景图片用绿色表示
				if (getUsagePercent() < 50) {
					circleImg.setBackgroundDrawable(circle);
					progressImg.setProgressColor(Color.parseColor(colorGreen));
				}
				//内存使用率大于50%小于60%时背景图片用黄色表示
				else if (getUsagePercent() < 60) {
					circleImg.setBackgroundDrawable(circle_yellow);
					progressImg.setProgressColor(Color.parseColor(colorOrange));
				}
				// 内存使用率大于60%小于70%时背景图片用红色表示
				else if (getUsagePercent() >= 60 && getUsagePercent() < 70) {
					circleImg.setBackgroundDrawable(circle_red);
					progressImg.setProgressColor(Color.parseColor(colorRed));
				}
				// 内存使用率大于70%时背景图片用蓝色表示
				else if (getUsagePercent() >= 70) {
					circleImg.setBackgroundDrawable(circle_blue);
					progressImg.setProgressColor(Color.parseColor(colorRed));
				}
				progressBgImg.setBackgroundDrawable(progressDrawable);
				// Recycling only when the background actually changed avoids freeing the drawable
				// still on screen.
				if (oldCircle != null && oldCircle != circleImg.getBackground()) {
					BitmapUtils.recycleDrawable(oldCircle);
				}
			}
		});
	}

	/**
	 * 获取使用内存百分比
	 * @return
	 */
	final int getUsagePercent(){
		// Truncates toward zero: 1199 of 2000 is 59.95, which shows as 59.
		return (int)(usedValue * 100f / maxValue);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// 清理专家cleanerLayout
		cleanerLayout = (LinearLayout)findViewById(R.id.cleaner_layout);
		cleanerLayout.setOnLongClickListener(this);

		// 仪表盘
		circleLayout = (FrameLayout) findViewById(R.id.circle_layout);
		circleLayout.setOnClickListener(this);
		circleLayout.setOnLongClickListener(this);
		circleImg = (ImageView) findViewById(R.id.circle_img);					//仪表盘背景
		circleRotateImg = (ImageView) findViewById(R.id.circle_rotate_img);		//仪表盘转圈
		percentTv = (TextView) findViewById(R.id.percent_tv);					//百分比

		// 百分比
		progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
		progressLayout.setOnClickListener(this);
		progressLayout.setOnLongClickListener(this);
		progressBgImg = (ImageView) findViewById(R.id.progress_bg_img);			//百分比背景
		progressImg = (CleanerWidget2x1ProgressView) findViewById(R.id.progress_img);	//百分比进度条
		// The first sample runs with lastUsedValue 0. The text and ring are set directly, without
		// the spin, before the theme drawables load.
		updateMemoryInfo();				//更新内存使用情况
		percentTv.setText(getUsagePercent() + "%");
		progressImg.setProgress(getUsagePercent());
		refreshTheme();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	/**
	 * 刷新2x1清理专家控件
	 */
	final void refreshData() {
		// Resamples and redraws without the spin.
		updateMemoryInfo();
		refreshView(false);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter cleanerfilter = new IntentFilter();
		cleanerfilter.addAction("com.nd.pandahome.cleaner");
		cleanerfilter.addAction("com.nd.pandahome.cleaners.refresh");
		// All three receivers are registered on every attach and unregistered on every detach. The
		// theme listener uses the registered flag to avoid adding itself twice.
		getContext().registerReceiver(refreshReceiver, cleanerfilter);
		IntentFilter dismissFilter = new IntentFilter();
		dismissFilter.addAction("cleanerwidget1x1floatview_dismission_action");
		getContext().registerReceiver(dismissReceiver, dismissFilter);
		IntentFilter appNameFilter = new IntentFilter();
		appNameFilter.addAction("nd.panda.action.internal.refresh.app.name");
		getContext().registerReceiver(appNameReceiver, appNameFilter);
		if(!registered){
			ThemeChangeNotifier.getInstance().register(this);
			registered = true;
		}
		// Schedules one delayed resample-and-spin; onDetachedFromWindow cancels it if it is still
		// pending.
		refreshHandler.sendEmptyMessageDelayed(0, refreshIntervalMs);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(registered){
			ThemeChangeNotifier.getInstance().unregister(this);
			registered = false;
		}
		getContext().unregisterReceiver(refreshReceiver);
		getContext().unregisterReceiver(appNameReceiver);
		getContext().unregisterReceiver(dismissReceiver);
		refreshHandler.removeMessages(0);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on any child is reported as a long press on the whole widget.
		return performLongClick();
	}

	@Override
	public void onClick(View v) {
		// Only the dial is handled; a click on the progress layout matches no case.
		switch(v.getId()) {
		case R.id.circle_layout:
			if (cleanerHelper != null) {
				cleanerHelper.startClean(40, 1);
			}
			StatisticsReporter.submitEventLabel(getContext(), 14070001, "2");
			memoryUtil.clean(false);
			// The dial stays disabled for 250 ms. It is then resampled and re-enabled, which also
			// ignores repeated taps in that window.
			circleLayout.setEnabled(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					updateMemoryInfo();
					circleLayout.setEnabled(true);
				}
			}, 250);
			break;
		}
	}

	/**
	 * 转圈动画
	 */
	class RotateProgressAnimation extends RotateAnimation{

		public RotateProgressAnimation(float fromDegrees, float toDegrees,
									   int pivotXType, float pivotXValue, int pivotYType,
									   float pivotYValue) {
			super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Interpolates from percentEnd to percentStart. With -75 and 60: at t=0 the value is
			// -75 and shows 75%; at t=0.5 it is -7.5, truncated to -7, and shows 7%; at t=1 it
			// shows 60%. The display counts down from the old usage and then up to the new one.
			int value = (int) (interpolatedTime * (percentStart - percentEnd)
					+ percentEnd);
			percentTv.setText(Math.abs(value) + "%");
			progressImg.setProgress(Math.abs(value));
			progressImg.invalidate();
		}
	}
	
	/**
	 * 主题变更时刷新仪表盘
	 */
	@Override
	public void refreshTheme() {
		// Drawable loading runs off the calling thread; updateCircleBackgrounds posts the view
		// changes back to refreshHandler.
		ThreadUtil.runInBackground(new Runnable() {
			
			@Override
			public void run() {
				updateCircleBackgrounds();
			}
		});
	}
	
	@Override
	public void onDragMove(DragView draggedView) {
		dragging = true;
		invalidate();
	}
	@Override
	public void onDragEnd(DragView draggedView) {
		dragging = false;
		invalidate();
	}
	@Override
	public void onDragStart(DragView draggedView){
		
	}
	@Override
	public boolean isDropEnabled() {
		// The widget never accepts dropped items.
		return false;
	}

	private BroadcastReceiver appNameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Replies to the app-name refresh broadcast with a matching success broadcast.
				if ("nd.panda.action.internal.refresh.app.name".equals(action)) {
					Intent its = new Intent(
							"nd.panda.action.internal.refresh.app.name.success");
					context.sendBroadcast(its);
				}
			}
		}
	};

}
