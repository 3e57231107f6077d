package com.nd.hilauncherdev.myphone.battery.charging;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

/**
 * 充电服务
 */
public class ChargingService extends Service {

	/**
	 * Static and possibly null; enableKeyguard and disableKeyguard do nothing in that case.
	 */
	public static KeyguardManager.KeyguardLock keyguardLock = null;

	static boolean flag;

	private Handler handler = new Handler();

	private IntentFilter screenOffFilter;
	private IntentFilter batteryFilter; 

	private BroadcastReceiver screenOffReceiver;
	private BroadcastReceiver batteryReceiver;

	public static void enableKeyguard() {
		if (keyguardLock != null) 
			keyguardLock.reenableKeyguard();
	}

	public static void disableKeyguard() {
		if (keyguardLock != null) 
			keyguardLock.disableKeyguard();
	}

	/**
	 * The charging screen was switched on in settings: while charging the keyguard stays off
	 * again. PlugStateReceiver sets the flag on the next battery broadcast.
	 */
	public static void enable() {
		if (flag)
			disableKeyguard();
	}

	/**
	 * The charging screen was switched off in settings: no charging screen opens and the keyguard
	 * comes back.
	 */
	public static void disable() {
		flag = false;
		enableKeyguard();
	}
 
	/**
	 * Filters and receivers are built here, so onCreate and onDestroy register and unregister the
	 * same instances.
	 */
	public ChargingService() {
		screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF); //锁屏消息
		batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); //插拔消息
		screenOffReceiver = new ChargingStartReceiver(this);
		batteryReceiver = new PlugStateReceiver(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, screenOffFilter);  
		registerReceiver(batteryReceiver, batteryFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; this service only runs when started.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
		unregisterReceiver(batteryReceiver);
	}

}
