/*
 * Keeps one ongoing notification whose custom RemoteViews show six quick toggles: brightness,
 * rotation, mobile data, Wi-Fi, GPS and settings. getInstance lazily builds the single instance,
 * and its constructor attaches the views and calls refreshAll, which paints them and posts them
 * under id 255. Each refresh method sets one toggle's icon and text color from state read through
 * SystemToggler. It also binds a click PendingIntent that sends that toggle's position to
 * QuickNtfBarService as "keyid", and handleClick performs the action for such a keyid. RemoteViews
 * changes reach the screen only when notify runs again, which refreshToggle and refreshAll do.
 */
package com.nd.hilauncherdev.myphone.notificationbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class ToggleNotification {
	/**
	 * Shared single instance; cancelNotification resets it to null, so the next getInstance builds
	 * and posts a fresh notification.
	 */
	public static ToggleNotification instance;

	/**
	 * Set true by the settings toggle just before its delayed screen opens; only setPending
	 * changes it.
	 */
	private static boolean pending = false;
	
	private RemoteViews remoteViews;
	private NotificationManager notificationManager;
	private Notification notification;
	private Handler handler;
	/**
	 * Package-private so OpenSettingsRunnable can start its activity with it.
	 */
	Context context;
	
	/**
	 * Parallel arrays indexed by toggle position 0 to 5, the same positions that refreshToggle and
	 * handleClick use; icons go on toggleIconIds entries and click intents on toggleTextIds
	 * entries.
	 */
	private int[] toggleIconIds = { 2131166136, 2131166139, 2131166142,
            2131166145, 2131166148, 2131166151 };
	private int[] toggleTextIds = { 2131166135, 2131166138, 2131166141,
	        2131166144, 2131166147, 2131166150 };
	
	private ToggleNotification() {
		context = ThemeDataManager.getContext();
		
		// If ThemeDataManager has no context yet, this exception passes out of getInstance and
		// instance stays null.
		if (context == null) {
			throw new IllegalArgumentException("mContext cannot be null");
		}

		// This Handler is tied to the constructing thread's looper, and the delayed settings open
		// in handleClick runs there.
		this.handler = new Handler();
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification = buildNotification(context);

		// Plain assignment, so any other flag bits the builder set are replaced.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		remoteViews = new RemoteViews(context.getPackageName(), 2130903236);
		// Tapping the notification outside the toggle views opens Launcher.
		PendingIntent pending = PendingIntent.getActivity(context, 1, new Intent(context, Launcher.class), 0);
		notification.contentView = remoteViews;
		notification.contentIntent = pending;

		// Paints every toggle and posts the notification, so it appears on the first getInstance
		// call.
		refreshAll();
	}

	public static ToggleNotification getInstance() {
		if (instance == null) {
			instance = new ToggleNotification();
		}

		return instance;
	}
	
	/**
	 * Build a default notification
	 */
	private Notification buildNotification(Context context) {
		// Default Notification 
        Notification defaultNotification = buildBaseNotification(this.context);
		defaultNotification.flags = Notification.FLAG_ONGOING_EVENT;
		
		return defaultNotification;
	}
	
    /**
     * If NotificationBuilder returns null, the code falls back to the Notification constructor
     * with the same icon and title; either way the small icon ends up as the same drawable.
     */
    private static Notification buildBaseNotification(Context context) {
        NotificationBuilder builder = new NotificationBuilder(context);
        builder.setTitle(context.getString(2131362105))
                .setText("")
                .setWhen(System.currentTimeMillis())
                .setFlags(Notification.FLAG_ONGOING_EVENT);

        Notification n = builder.build();
        if (n == null) {
            n = new Notification(2130838122,
                    context.getString(2131362105), System.currentTimeMillis());
        } else {
            n.icon = 2130838122;
        }

        return n;
    }

	/**
	 * Positions 0 to 4 refresh one toggle; any other value, including 5, only reposts the current
	 * views.
	 */
	public void refreshToggle(int position) {
		switch (position) {
		case 0:
			refreshBrightness();
			break;
		case 1:
			refreshRotation();
			break;
		case 2:
			refreshMobileData();
			break;
		case 3:
			refreshWifi();
			break;
		case 4:
			refreshGps();
			break;
		}

		// Reposting under the same id 255 replaces the shown notification instead of adding a
		// second one.
		notificationManager.notify(255, notification);
	}

	public void refreshAll() {
		refreshBrightness();
		refreshRotation();
		refreshMobileData();
		refreshWifi();
		refreshGps();
        refreshSettings();
		notificationManager.notify(255, notification);
	}

    /**
     * Settings has no state, so its icon and color are fixed.
     */
    private void refreshSettings() {
        remoteViews.setImageViewResource(toggleIconIds[5], 2130838470);
        remoteViews.setTextColor(2131166152, context.getResources().getColor(2131230878));
        bindClickIntent(context, remoteViews, toggleTextIds[5], 5);
    }

	private void refreshGps() {
		int icon;
		int color;

		// A result of -1 picks the first icon and color pair, and any other value picks the
		// second.
		if (SystemToggler.getGpsState(context) == -1) {
			icon = 2130838460;
			color = 2131230879;
		} else {
			icon = 2130838461;
			color = 2131230878;
		}

		remoteViews.setImageViewResource(toggleIconIds[4], icon);
		remoteViews.setTextColor(2131166149, context.getResources().getColor(color));
		
		bindClickIntent(context, remoteViews, toggleTextIds[4], 4);
	}

	private void refreshBrightness() {
	    remoteViews.setImageViewResource(toggleIconIds[0], 2130838476);
        remoteViews.setTextColor(2131166137, context.getResources().getColor(2131230878));
        bindClickIntent(context, remoteViews, toggleTextIds[0], 0);
	}

	private void refreshRotation() {
		int icon;
		int color;

		// Reads SystemToggler's static rotationLocked field instead of querying the system.
		if (SystemToggler.rotationLocked) {
			icon = 2130838463;
			color = 2131230879;
		} else {
			icon = 2130838462;
			color = 2131230878;
		}

		remoteViews.setImageViewResource(toggleIconIds[1], icon);
		remoteViews.setTextColor(2131166140, context.getResources().getColor(color));
		bindClickIntent(context, remoteViews, toggleTextIds[1], 1);
	}

	private void refreshMobileData() {
		int color = 2131230878;
		int icon = 2130838472;

		// The alternate pair applies only when data is enabled and either the model name contains
		// "EVO 4G" or a mobile network is available; data that is on but has no network on another
		// model keeps the defaults above.
		if (SystemToggler.isMobileDataEnabled(context)) {
			if (BuildUtils.getModel().contains("EVO 4G") || SystemToggler.isMobileNetworkAvailable(context)) {
				icon = 2130838473;
				color = 2131230879;
			}
		}

		remoteViews.setImageViewResource(toggleIconIds[2], icon);
		remoteViews.setTextColor(2131166143, context.getResources().getColor(
				color));
		bindClickIntent(context, remoteViews, toggleTextIds[2], 2);
	}

	private void refreshWifi() {
		int icon;
		int color;

		if (SystemToggler.isWifiEnabled(context)) {

			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();

			String ssid = null;
			if (info != null) {
				ssid = stripQuotes(info.getSSID());
			}

			// The label changes only for a non-empty SSID without "unknown" or "0x", so otherwise
			// it keeps its earlier text, such as a previous SSID or the off string.
			if (!TextUtils.isEmpty(ssid)) {
				if (!ssid.contains("unknown")) {
					if (!ssid.contains("0x")) // lets clean up for hidden or
						                      // unknown ssid's
						remoteViews.setTextViewText(2131166146, ssid);
				}
			}

			icon = 2130838481;
			color = 2131230879;
		} else {
			remoteViews.setTextViewText(2131166146,
					context.getString(2131363316));
			icon = 2130838480;
			color = 2131230878;
		}

		remoteViews.setImageViewResource(toggleIconIds[3], icon);
		// Both branches color the label view, whatever text it holds.
		remoteViews.setTextColor(2131166146, context.getResources().getColor(
				color)); // Force the color
		bindClickIntent(context, remoteViews, toggleTextIds[3], 3);
	}

	/**
	 * Remove double quotes from SSID
	 * 
	 * @return ssid with quotes stripped
	 */
	private String stripQuotes(String ssid) {
		if (ssid == null || "".equals("ssid"))
			return "";
		// Each end quote is removed on its own, so "\"HomeNet\"" becomes HomeNet, "\"abc" becomes
		// abc and a lone "\"" becomes empty.
		if (ssid.startsWith("\"")) {
			ssid = ssid.substring(1);
		}
		if (ssid.endsWith("\"")) {
			ssid = ssid.substring(0, ssid.length() - 1);
		}

		return ssid;
	}

	/**
	 * The request code is the toggle id, which keeps six distinct PendingIntents; extras are not
	 * part of intent matching, so with one shared code FLAG_UPDATE_CURRENT would leave every
	 * toggle carrying the last keyid.
	 */
	private void bindClickIntent(Context ctx, RemoteViews v, int clickviewId, int id) {
		Intent intent = new Intent(ctx, QuickNtfBarService.class);
		intent.putExtra("command", 1);
		intent.putExtra("keyid", id);
		PendingIntent pendingIntent = PendingIntent.getService(ctx, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		v.setOnClickPendingIntent(clickviewId, pendingIntent);
	}

	public void handleClick(int keyId) {
		switch (keyId) {
		case 0:
            // Brightness and rotation collapse the shade and bring Launcher forward first, then
            // change the setting.
            collapseStatusBar(context);
			Intent bIntent = new Intent(context, Launcher.class);
			bIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			ActivityHelper.startActivitySafely(context, bIntent);
			SystemToggler.adjustBrightness(context);
			StatisticsReporter.submitEventLabel(context, 14070105, String.valueOf(3));
			break;
		case 1:
			collapseStatusBar(context);
			Intent intent = new Intent(context, Launcher.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			ActivityHelper.startActivitySafely(context, intent);
			SystemToggler.toggleRotation(context, true);
			StatisticsReporter.submitEventLabel(context, 14070103, String.valueOf(3));
			break;
		case 2:
			// Mobile data and Wi-Fi toggle in place, without collapsing the shade or starting an
			// activity.
			SystemToggler.toggleMobileData(context);
			StatisticsReporter.submitEventLabel(context, 14070115, String.valueOf(3));
			break;
		case 3:
			SystemToggler.toggleWifi(context);
			StatisticsReporter.submitEventLabel(context, 14070114, String.valueOf(3));
			break;
		case 4:
	         collapseStatusBar(context);
             SystemToggler.toggleGps(context, true);
             StatisticsReporter.submitEventLabel(context, 14070112, String.valueOf(3));
			 break;
        // isPending reads true for the 500 ms between opening Launcher with "from_notification"
        // and the posted OpenSettingsRunnable.
        case 5:
            collapseStatusBar(context);
            Intent settingIntent = new Intent(context, Launcher.class);
            settingIntent.putExtra("from_notification", true);
            ActivityUtils.startActivitySafely(context, settingIntent);
            setPending(true);
            handler.postDelayed(new OpenSettingsRunnable(this), 500);
            StatisticsReporter.submitEventLabel(context, 14110116, String.valueOf(3));
            break;
		}
	}

	/**
	 * Calls the hidden StatusBarManager by reflection, using "collapse" up to SDK 16 and
	 * "collapsePanels" after; any failure is printed and swallowed, so the click action still
	 * continues.
	 */
	private void collapseStatusBar(Context ctx) {
		try {
			Object service = ctx.getSystemService("statusbar");
			Class<?> c = Class.forName("android.app.StatusBarManager");
			Method method = Build.VERSION.SDK_INT <= 16 ? c.getMethod("collapse") 
			        : c.getMethod("collapsePanels");
			method.invoke(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears instance as well as the notification, so a later getInstance constructs and posts
	 * anew; the service is then stopped.
	 */
	public void cancelNotification() {
		notificationManager.cancel(255);
		instance = null;
		context.stopService(new Intent(context, QuickNtfBarService.class));
	}

	/**
	 * A zero delay still posts, so the refresh runs after the current message rather than inline.
	 */
	public void scheduleRefresh() {
		refreshDelayed(0);
	}

	/**
	 * Does nothing unless the quick notification bar setting is on; new Handler() needs a Looper
	 * on the calling thread.
	 */
	public void refreshDelayed(int delay) {
		if (LauncherSettings.getInstance().isQuickNtfBarControl())
			new Handler().postDelayed(new RefreshRunnable(this), delay);
	}

	public static void setPending(boolean pending) {
		ToggleNotification.pending = pending;
	}

	public static boolean isPending() {
		return pending;
	}
}
