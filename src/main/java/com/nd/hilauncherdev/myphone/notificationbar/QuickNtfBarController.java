/*
 * Keeps one ongoing notification whose custom layout holds six quick-toggle buttons: screen off,
 * flashlight, ringer, Wi-Fi, automatic brightness, and one that opens Launcher. The singleton
 * builds the notification and its RemoteViews once. Each update method reads the device state
 * through SystemToggler, sets its button's icon and label, and binds a PendingIntent that sends a
 * command and key id to QuickNtfBarService. The service hands that key to handleClick, which
 * changes the setting. updateItem or refreshAll then reposts the notification under id 255, and
 * cancelNotification removes it and stops the service.
 */
package com.nd.hilauncherdev.myphone.notificationbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class QuickNtfBarController {

	/**
	 * Cleared by cancelNotification, so the next getInstance builds a fresh controller and posts
	 * the notification again.
	 */
	public static QuickNtfBarController instance;
	Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;
	/**
	 * Static, so it outlives the controller instance. It is set true when the open-launcher button
	 * is clicked and read through isPendingRefresh.
	 */
	private static boolean pendingRefresh = false;
	/**
	 * Parallel arrays indexed by key id 0 to 5. buttonIds are the icons and buttonLayoutIds the
	 * clickable containers, and their order must match the switch cases in updateItem and
	 * handleClick.
	 */
	private int[] buttonIds = new int[] {R.id.screen_off, R.id.flashlight, R.id.data_connection, R.id.wifi, R.id.automatic_brightness, R.id.more};
	private int[] buttonLayoutIds = new int[] {R.id.screen_off_layout, R.id.flashlight_layout, R.id.data_connection_layout, R.id.wifi_layout, R.id.automatic_brightness_layout, R.id.more_layout};

	private Handler uiHandler;

	/**
	 * The notification is built before the RemoteViews is attached as contentView, so refreshAll
	 * at the end can fill the views and post them. Creating the controller therefore shows the
	 * notification at once.
	 */
	private QuickNtfBarController() {
		context = ThemeDataManager.getContext();
		if(context == null){
			throw new IllegalArgumentException("mContext cannot be null");
		}
		// Bound to the looper of the thread that first calls getInstance; handleClick posts its
		// delayed task here.
		uiHandler = new Handler();
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = buildNotification(context);
		// Plain assignment, so the ongoing flag is the only flag left and the notification stays
		// in the shade.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.quick_ntf_bar);

		// Tapping the notification outside the buttons opens Launcher.
		PendingIntent pi = PendingIntent.getActivity(context, 1,
				new Intent(context, Launcher.class), 0);
		notification.contentView = remoteViews;
		notification.contentIntent = pi;
		refreshAll();
	}

	/**
	 * Creates the controller on the first call, which also posts the notification. The same
	 * instance is returned until cancelNotification clears it.
	 */
	public static QuickNtfBarController getInstance(){
		if(instance == null){
			instance = new QuickNtfBarController();
		}
		return instance;
	}

	private Notification buildNotification(Context context){
		Notification notificaiton = createBaseNotification(this.context);
		notificaiton.flags = Notification.FLAG_ONGOING_EVENT;
		return notificaiton;
	}

	/**
	 * Tries the helper builder first and falls back to the plain Notification constructor if it
	 * returns null. Either way the small icon is the mini logo.
	 */
	private static Notification createBaseNotification(Context context){
		Notification ntf = null;
		NotificationHelper.Builder builder=new NotificationHelper.Builder(context);
		builder.setTitle(context.getString(com.baidu.dx.notify.R.string.application_name)).setText("").setWhen(System.currentTimeMillis()).setFlags(Notification.FLAG_ONGOING_EVENT);
		ntf=builder.build();
		if(ntf==null){
			ntf= new Notification(
				com.baidu.dx.notify.R.drawable.logo_mini, context.getString(com.baidu.dx.notify.R.string.application_name), System.currentTimeMillis());
		}else{
			ntf.icon=com.baidu.dx.notify.R.drawable.logo_mini;
		}
		return ntf;
	}

	/**
	 * Refreshes one button by key id and reposts. Keys 0 to 4 are handled, while key 5 or any
	 * other id falls to default and only reposts the notification unchanged.
	 */
	public void updateItem(int viewId){
		switch (viewId) {
		case 0:
			updateScreenOffItem();
			break;
		case 1:
			updateFlashlightItem();
			break;
		case 2:
			updateRingItem();
			break;
		case 3:
			updateWifiItem();
			break;
		case 4:
			updateAutoBrightnessItem();
			break;
		default:
			break;
		}
		// Reposting under the same id replaces the shown notification instead of adding a second
		// one.
		notificationManager.notify(255, notification);
	}

	/**
	 * Updates all six buttons and then posts once.
	 */
	public void refreshAll(){
		updateScreenOffItem();
		updateFlashlightItem();
		updateRingItem();
		updateWifiItem();
		updateAutoBrightnessItem();
		updateMoreItem();
		notificationManager.notify(255, notification);
	}

	/**
	 * The open-launcher button has no state: its icon and color are fixed, and only its click
	 * binding matters.
	 */
	private void updateMoreItem(){
		int resId = R.drawable.quick_ntf_bar_more;
		remoteViews.setImageViewResource(buttonIds[5], resId);
		remoteViews.setTextColor(R.id.more_tv, context.getResources().getColor(R.color.quick_ntf_bar_tv_normal));
		bindClickIntent(context, remoteViews, buttonLayoutIds[5], 5);
	}

	private void updateAutoBrightnessItem(){
		int resId;
		int color;
		// -1 means automatic brightness
		if (SystemToggler.getBrightness(context) == -1) {
			resId = R.drawable.quick_ntf_bar_brightness_auto;
			color = R.color.quick_ntf_bar_tv_pressed;
		} else {
			resId = R.drawable.quick_ntf_bar_brightness_non_auto;
			color = R.color.quick_ntf_bar_tv_normal;
		}
		remoteViews.setImageViewResource(buttonIds[4], resId);
		remoteViews.setTextColor(R.id.automatic_brightness_tv, context.getResources().getColor(color));
		bindClickIntent(context, remoteViews, buttonLayoutIds[4], 4);
	}

	private void updateScreenOffItem(){
		int resId = R.drawable.quick_ntf_bar_screen_off;
		remoteViews.setImageViewResource(buttonIds[0], resId);
		remoteViews.setTextColor(R.id.screen_off_tv, context.getResources().getColor(R.color.quick_ntf_bar_tv_normal));
		bindClickIntent(context, remoteViews, buttonLayoutIds[0], 0);
	}

	/**
	 * Reads the static flashlightOn flag, so the icon shows whatever state SystemToggler last
	 * recorded.
	 */
	private void updateFlashlightItem(){
		int resId;
		int color;
		if(SystemToggler.flashlightOn){
			resId = R.drawable.quick_ntf_bar_flashlight_on;
			color = R.color.quick_ntf_bar_tv_pressed;
		}else{
			resId = R.drawable.quick_ntf_bar_flashlight_off;
			color = R.color.quick_ntf_bar_tv_normal;
		}
		remoteViews.setImageViewResource(buttonIds[1], resId);
		remoteViews.setTextColor(R.id.flashlight_tv, context.getResources().getColor(color));
		bindClickIntent(context, remoteViews, buttonLayoutIds[1], 1);
	}

	/**
	 * Slot 2 uses the data_connection views but shows the ringer state, switching the icon, the
	 * color and the label text.
	 */
	private void updateRingItem(){
		int resId;
		int color;
		String text;
		// RINGER_MODE_SILENT is shown as silent. Any other mode is shown as ringing.
		if(SystemToggler.getRingerMode(context) != AudioManager.RINGER_MODE_SILENT){
			resId = R.drawable.quick_ntf_bar_ring_on;
			color = R.color.quick_ntf_bar_tv_pressed;
			text = context.getString(R.string.quick_ntf_bar_diabolo);
		}else{
			resId = R.drawable.quick_ntf_bar_ring_off;
			color = R.color.quick_ntf_bar_tv_normal;
			text = context.getString(R.string.quick_ntf_bar_silent);
		}
		remoteViews.setImageViewResource(buttonIds[2], resId);
		remoteViews.setTextViewText(R.id.data_connection_tv, text);
		remoteViews.setTextColor(R.id.data_connection_tv, context.getResources().getColor(color));
		bindClickIntent(context, remoteViews, buttonLayoutIds[2], 2);
	}

	/**
	 * With Wi-Fi off, the label goes back to the generic Wi-Fi string. With Wi-Fi on, it shows the
	 * network name only if that name passes the filter below.
	 */
	private void updateWifiItem(){
		int resId;
		int color;
		if(!(SystemToggler.isWifiEnabled(context))){
			resId = R.drawable.quick_ntf_bar_wifi_off;
			color = R.color.quick_ntf_bar_tv_normal;

			remoteViews.setTextViewText(R.id.wifi_tv, context.getString(R.string.quick_ntf_bar_wifi));
		}else{
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			String ssid = null;
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if(wifiInfo != null){
				ssid = wifiInfo.getSSID();
				ssid = trimSsid(ssid);
			}

			// An empty name, or one containing unknown or 0x, is not written. The label then keeps
			// the last text set on this RemoteViews.
			if(!TextUtils.isEmpty(ssid) && !ssid.contains("unknown") && !ssid.contains("0x")){
				remoteViews.setTextViewText(R.id.wifi_tv, ssid);
			}
			resId = R.drawable.quick_ntf_bar_wifi_on;
			color = R.color.quick_ntf_bar_tv_pressed;
		}
		remoteViews.setImageViewResource(buttonIds[3], resId);
		remoteViews.setTextColor(R.id.wifi_tv, context.getResources().getColor(color));
		bindClickIntent(context, remoteViews, buttonLayoutIds[3], 3);
	}

	/**
	 * Removes surrounding quotes, which getSSID puts around readable names: a name returned in
	 * quotes as HomeNet comes back as HomeNet without them. Null becomes an empty string.
	 */
	private String trimSsid(String ssid){
		if(ssid == null || "".equals("ssid")){
			return "";
		}
		// The two ends are checked separately, so a lone quote at either end is also removed.
		if (ssid.startsWith("\"")) {
			ssid = ssid.substring(1);
		}
		if (ssid.endsWith("\"")) {
			ssid = ssid.substring(0, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * Each button gets a service PendingIntent that carries command 1 and its key id. The key id
	 * is also the request code. The intents differ only in their extras, which are ignored when
	 * PendingIntents are matched, so with one shared code FLAG_UPDATE_CURRENT would make every
	 * button deliver the last key written.
	 */
	private void bindClickIntent(Context context, RemoteViews remoteViews, int viewId, int keyId){
		Intent intent = new Intent(context, QuickNtfBarService.class);
		intent.putExtra("command", 1);
		intent.putExtra("keyid", keyId);
		PendingIntent pendingIntent = PendingIntent.getService(context, keyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
	}

	/**
	 * Runs the action for a key id sent by QuickNtfBarService. Ids outside 0 to 5, such as the -1
	 * used for a missing extra, do nothing. Each action reports a statistics event, and none of
	 * them reposts the notification.
	 */
	public void handleClick(int viewId){
		switch (viewId) {
		case 0:
			collapseStatusBar(context);
			// Brings Launcher to the front before the screen is locked.
			Intent intent1 = new Intent(context, Launcher.class);
			intent1.setFlags((
							Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
			ActivityHelper.startActivitySafely(context, intent1);
			SystemToggler.lockScreen(context);
			StatisticsReporter.submitEventLabel(context, 14070105, String.valueOf(3));
			break;
		case 1:
			collapseStatusBar(context);
			Intent intent2 = new Intent(context, Launcher.class);
			intent2.setFlags((
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
			ActivityHelper.startActivitySafely(context, intent2);
			SystemToggler.toggleFlashlight(context, true);
			StatisticsReporter.submitEventLabel(context, 14070103, String.valueOf(3));
			break;
		case 2:
			collapseStatusBar(context);
			SystemToggler.toggleRingerMode(context);
			StatisticsReporter.submitEventLabel(context, 14070109, String.valueOf(2));
			break;
		// Unlike the other actions, the Wi-Fi toggle does not collapse the shade.
		case 3:
			SystemToggler.toggleWifi(context);
			StatisticsReporter.submitEventLabel(context, 14070114, String.valueOf(3));
			break;
		case 4:
			collapseStatusBar(context);
			SystemToggler.toggleAutoBrightness(context, true);
			StatisticsReporter.submitEventLabel(context, 14070112, String.valueOf(3));
			break;
		case 5:
			collapseStatusBar(context);//打开桌面
			Intent intent = new Intent(context, Launcher.class);
			intent.putExtra("from_notification", true);
			ActivityHelper.startActivitySafely(context, intent);
			// Marks a refresh as pending, then runs MoreClickTask 500 ms later on uiHandler.
			setPendingRefresh(true);
			uiHandler.postDelayed(new MoreClickTask(this), 500);
			StatisticsReporter.submitEventLabel(context, 14110116, String.valueOf(3));
			break;

		default:
			break;
		}

	}

	/**
	 * Reaches StatusBarManager through reflection, calling collapse on API 16 and lower and
	 * collapsePanels on later versions. Any exception is printed and swallowed, so the click
	 * action goes on regardless.
	 */
	private void collapseStatusBar(Context context) {
		try {
			Object statusBarService = context.getSystemService("statusbar");
			Class<?> statusbarManager =Class.forName("android.app.StatusBarManager");
			Method collapse;
			if (Build.VERSION.SDK_INT <= 16) {
				collapse = statusbarManager.getMethod("collapse");
			} else {
				collapse = statusbarManager.getMethod("collapsePanels");
			}
			collapse.invoke(statusBarService);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The notification is removed first, then the singleton is dropped so a later getInstance
	 * rebuilds it, and then the service is stopped.
	 */
	public void cancelNotification(){
		notificationManager.cancel(255);
		instance = null;
		context.stopService(new Intent(context, QuickNtfBarService.class));
	}

	public void postRefresh() {
		scheduleRefresh(0);
	}

	/**
	 * Does nothing unless the quick bar setting is on. The new Handler binds to the calling
	 * thread's looper, so the caller needs one. The delay is in milliseconds.
	 */
	public void scheduleRefresh(int delayed) {
		if (LauncherSettings.getInstance().isQuickNtfBarControl()) {
			Handler handler = new Handler();
			handler.postDelayed(new RefreshTask(this), delayed);
		}
	}

	public static void setPendingRefresh(boolean pendingRefresh) {
		QuickNtfBarController.pendingRefresh = pendingRefresh;
	}

	public static boolean isPendingRefresh() {
		return pendingRefresh;
	}
}
