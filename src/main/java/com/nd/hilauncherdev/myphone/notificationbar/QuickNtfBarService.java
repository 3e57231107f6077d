/*
 * Background service that keeps the quick-toggle notification in step with the device and handles
 * its button clicks. onCreate registers broadcast receivers for Wi-Fi, connectivity, screen on/off
 * and SystemToggler toggle broadcasts. It also registers content observers for brightness,
 * brightness mode, mobile data, airplane mode and ringer settings, and onDestroy removes the same
 * set. On each start command the launcher setting is checked: if it is on, a click command goes to
 * QuickNtfBarController.handleClick; if it is off, the controller cancels the notification and
 * stops this service.
 */
package com.nd.hilauncherdev.myphone.notificationbar;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.nd.hilauncherdev.observer.AirplaneModeObserver;
import com.nd.hilauncherdev.observer.BrightnessModeObserver;
import com.nd.hilauncherdev.observer.BrightnessObserver;
import com.nd.hilauncherdev.observer.MobileDataObserver;
import com.nd.hilauncherdev.observer.RingerObserver;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class QuickNtfBarService extends Service{

	/**
	 * Refreshed from the launcher setting on every start command.
	 */
	static boolean serviceEnabled = false;
	static boolean defaultEnabled = true;

	private Context appContext;
	/**
	 * Also receives scan results; that action is added in onCreate.
	 */
	private IntentFilter wifiFilter = new IntentFilter(
			WifiManager.WIFI_STATE_CHANGED_ACTION);
	private IntentFilter connectivityFilter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);
	private IntentFilter screenFilter;
	private IntentFilter toggleFilter = new IntentFilter(
			SystemToggler.TOGGLE_ACTION);

	private BrightnessObserver brightnessObserver;
	private BrightnessModeObserver brightnessModeObserver;
	private MobileDataObserver mobileDataObserver;
	private AirplaneModeObserver airplaneModeObserver;
	private RingerObserver ringerObserver;

	private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

	private BroadcastReceiver toggleReceiver = new ToggleReceiver(this);

	/**
	 * One handler shared by all five observers and passed to each at construction.
	 */
	private Handler observerHandler = new ObserverHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

		registerReceiver(wifiReceiver, wifiFilter);
		registerReceiver(connectivityReceiver, connectivityFilter);
		registerReceiver(screenReceiver, screenFilter);
		registerReceiver(toggleReceiver, toggleFilter);

		brightnessObserver = new BrightnessObserver(observerHandler);
		brightnessModeObserver = new BrightnessModeObserver(observerHandler);
		mobileDataObserver = new MobileDataObserver(observerHandler);
		airplaneModeObserver = new AirplaneModeObserver(observerHandler);
		ringerObserver = new RingerObserver(observerHandler);
		registerObservers(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wifiReceiver);
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(screenReceiver);
		unregisterReceiver(toggleReceiver);
		unregisterObservers(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		serviceEnabled = LauncherSettings.getInstance().isQuickNtfBarControl();
		if(serviceEnabled){
			handleCommand(intent);
		}else{
			// cancelNotification also stops this service.
			QuickNtfBarController.getInstance().cancelNotification();
		}
		return START_STICKY;
	}

	private void handleCommand(Intent intent){
		if(intent == null) return;
		// Only command 1, a button click, is acted on, and a missing extra reads as -1.
		int command = intent.getIntExtra("command", -1);
		if(command == 1){
			// The key id is the button index 0 to 5 written by bindClickIntent. A missing extra
			// gives -1, which falls to the default case of handleClick.
			int keyId = intent.getIntExtra("keyid", -1);
			QuickNtfBarController.getInstance().handleClick(keyId);
		}
	}
	/**
	 * notifyForDescendants is false throughout, so each observer fires only for its exact settings
	 * URI.
	 */
	private void registerObservers(Context context){
		Uri brightnessModeUri = Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
		context.getContentResolver().registerContentObserver(brightnessModeUri,
				false, brightnessModeObserver);
		Uri brightnessUri = Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		context.getContentResolver().registerContentObserver(brightnessUri,
				false, brightnessObserver);
		// Some settings are looked up by their raw key names in the table that holds them on
		// this platform version.
		Uri mobileDataUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				? Settings.Global.getUriFor("mobile_data")
				: Settings.Secure.getUriFor("mobile_data");
		context.getContentResolver().registerContentObserver(mobileDataUri,
				false, mobileDataObserver);
		// From JELLY_BEAN_MR1 airplane mode lives in Settings.Global instead of System, and mobile
		// data above moved there from Secure.
		Uri airplaneModeUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				? Settings.Global.getUriFor("airplane_mode_on")
				: Settings.System.getUriFor("airplane_mode_on");
		context.getContentResolver().registerContentObserver(airplaneModeUri,
				false, airplaneModeObserver);
		Uri ringerUri = Settings.System.getUriFor("mode_ringer");
		context.getContentResolver().registerContentObserver(ringerUri, false,
				ringerObserver);
	}
	/**
	 * Removes all five observers that registerObservers added.
	 */
	private void unregisterObservers(Context context){
		context.getContentResolver().unregisterContentObserver(
				brightnessModeObserver);
		context.getContentResolver().unregisterContentObserver(
				brightnessObserver);
		context.getContentResolver().unregisterContentObserver(
				mobileDataObserver);
		context.getContentResolver().unregisterContentObserver(
				airplaneModeObserver);
		context.getContentResolver().unregisterContentObserver(ringerObserver);

	}
}
