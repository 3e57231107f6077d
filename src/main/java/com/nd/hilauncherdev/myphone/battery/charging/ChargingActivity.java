/*
 * Shows the charging screen: onCreate finds the views, wires the pager, two wave views and both
 * close controls, then registers three receivers for battery changes, clock changes and screen-on.
 * onDestroy unregisters the same three and resets the wave mode, so the receivers live exactly as
 * long as the activity. The blurred background and the advert are loaded by tasks handed to
 * ThreadUtil, with the activity passed in. updateWaves takes effect once, setting the water level
 * of both waves, showing them and starting their animation; later calls do nothing.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.stats.sdk.core.AnalyticsHelper;

import java.lang.reflect.Field;

public class ChargingActivity extends Activity {
	
	private ViewPager viewPager;
	WaveView topWave;
	private WaveView bottomWave;

	View contentView;
	TextView needTimeText, percentText;
	private TextView timeText;
	TextView fastText, constantText, trickleText, link1Text, link2Text;
	private ImageView closeButton;
	TextView closeLabel;
	ImageView adImage;
	FrameLayout adImageBackground;
	
	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity, which for an activity is the main thread.
	 */
	Handler handler = new Handler();

	private Time time = new Time();
	
	int batteryLevel, batteryScale;
	boolean isReady, isPaused;
	private boolean statusBarAdjusted = false; //是否已调整状态栏的高度

	private BroadcastReceiver batteryReceiver = new BatteryChangedReceiver(this);
	private BroadcastReceiver timeReceiver = new TimeReceiver(this);
	private BroadcastReceiver screenOnReceiver = new ChargingStateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging);
		
		//开启统计
    	AnalyticsHelper.openActAnalytics(this, 46100001);
		
		viewPager = (ViewPager) findViewById(R.id.charging_viewpager);
		viewPager.setActivity(this);

		topWave = (WaveView) findViewById(R.id.waveview_top);
		topWave.setFast(true);
		bottomWave = (WaveView) findViewById(R.id.waveview_bottom);
		bottomWave.setFast(false);

		contentView = findViewById(R.id.charging_act);
		needTimeText = (TextView) findViewById(R.id.charging_need_time);
		percentText = (TextView) findViewById(R.id.charging_percent);
		timeText = (TextView) findViewById(R.id.content_time);

		fastText = (TextView) findViewById(R.id.charging_fast_tv);
		constantText = (TextView) findViewById(R.id.charging_constant_tv);
		trickleText = (TextView) findViewById(R.id.charging_trickle_tv);
		link1Text = (TextView) findViewById(R.id.charging_tv_link_1);
		link2Text = (TextView) findViewById(R.id.charging_tv_link_2);

		closeLabel = (TextView) findViewById(R.id.close_charging_act);
		closeButton = (ImageView) findViewById(R.id.content_close);
		closeButton.setOnClickListener(new VisibilityToggleListener(this));
		closeLabel.setOnClickListener(new ExitPromptListener(this));
		adImageBackground = (FrameLayout) findViewById(R.id.ad_image_bg);
		adImage = (ImageView) findViewById(R.id.charging_ad);

		//注册电量变化事件
		IntentFilter batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered, not only on the next change.
		registerReceiver(batteryReceiver, batteryFilter);
		
		//注册tick事件
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code;
		// the other two actions cover manual clock and time zone changes between ticks.
		registerReceiver(timeReceiver, timeFilter);

		IntentFilter userFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnReceiver, userFilter);

		//后台异步加载
		startBackgroundLoad();
		// Fills the clock at once instead of leaving it empty until the first minute tick.
		updateTime();
	}
	
	final void loadAd() {
		ThreadUtil.execute(new AdvertLoadTask(this));
	}
	
	private void startBackgroundLoad() {
		ThreadUtil.execute(new BlurBackgroundTask(this));
	}

	/**
	 * The hour is left unpadded and the minute gets a leading zero below 10: 9:05 shows as "9:05",
	 * 14:30 as "14:30".
	 */
	final void updateTime() {
		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		timeText.setText(String.valueOf(hour)
				+ ":"
				+ (minute >= 10 ? minute : "0" + minute));
	}
	
	/**
	 * 调整波浪高度,只调整一次
	 */
	void updateWaves(float statusBarHeight) {
		// The flag is set before any work, so only the first call reaches the waves, even if the
		// later steps throw.
		if(!statusBarAdjusted) {
			statusBarAdjusted = true;
			
			//不超过状态栏的高度则设为0
			if(statusBarHeight <= getStatusBarHeight(this))
				statusBarHeight = 0;
			
			// A height at or below the status bar height becomes 0, for example 60 against a 75 px
			// status bar. In WaveView a level of 0 sets the amplitude to 0 and stops further wave
			// updates.
			topWave.setWaterLevel(statusBarHeight);
			bottomWave.setWaterLevel(statusBarHeight);
			
			topWave.setVisibility(View.VISIBLE);
			bottomWave.setVisibility(View.VISIBLE);
			
			// WaveView.waveStyle is static, so the second call leaves style 2 in force for both
			// views.
			topWave.start(1);
			bottomWave.start(2);
		}
	}
	
	/**
     * 获取状态栏高度,失败时返回0
     */
    public static int getStatusBarHeight(Activity activity){
        int height = 0;
        try {
            //获取status_bar_height资源的ID
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            // The field holds a resource id, not a size, so it is turned into pixels below; any
            // reflection or lookup failure keeps the height at 0.
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            height = activity.getResources().getDimensionPixelSize(x);
        } catch  (Exception e) {
        	e.printStackTrace();
        }
        
        return height;
    }

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtils.prepareWindow(this);
    	ActivityUtils.refreshWindow(this);
	}
	
	@Override
	protected void onDestroy() {
		// resetMode writes the shared static style, so this resets the style of every WaveView,
		// not only these two.
		topWave.resetMode();
		bottomWave.resetMode();

		//注销消息
		unregisterReceiver(batteryReceiver);
		// Each receiver registered in onCreate must be unregistered here; unregistering a receiver
		// that is not registered throws IllegalArgumentException, so the two lists must stay
		// paired.
		unregisterReceiver(timeReceiver);
		unregisterReceiver(screenOnReceiver);
		
		//结束统计
		AnalyticsHelper.closeActAnalytics(this, 46100001);
		super.onDestroy();
	}
}
