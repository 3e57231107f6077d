/*
 * Carries out the launcher's built-in shortcut actions; each instance wraps one ShortcutInfo, and
 * the action string of that shortcut's intent decides what execute and openSettings do. execute
 * first runs launcher-only actions when the context is a Launcher, then a second chain that runs
 * for any context and covers system toggles, dialogs, activity launches and statistics events. The
 * flashlight and screen-off helpers are created on first use and kept for later taps. The power
 * and screenshot flows hand messages to a Handler built around this command. Equality by action
 * lets the controller keep one command per action.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.daldato.dxhome.R;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.hilauncherdev.appstore.AppStoreSwitchActivity;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.t9.T9SearchActivity;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.NoRootTipDialog;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.MemoryUtil;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.kitset.util.SdkUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.menu.helper.MenuSupport;
import com.nd.hilauncherdev.settings.HomeSettingsActivity;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.settings.assit.MoveHomeAssit;
import com.nd.hilauncherdev.shop.videowallpaper.VideoRecommendActivity;
import com.nd.hilauncherdev.shop.videowallpaper.VideoWallpaperHelper;
import com.nd.hilauncherdev.widget.systemtoggler.toggle.FlashlightWidget;
import com.nd.hilauncherdev.widget.systemtoggler.toggle.OffscreenWidget;
import com.sec.android.app.screencapture.ScreenCaptureFloatView;

import java.net.URISyntaxException;

public class ShortcutBroadcastCommand implements IntentCommand {

	/**
	 * Set at the start of each execute; the root-tip dialogs below reach the context through this
	 * field.
	 */
	Context context;
	private ShortcutInfo itemInfo;
	/**
	 * Both widget helpers are created on the first matching tap and reused by every later tap on
	 * this command.
	 */
	private OffscreenWidget offscreenWidget;
	private FlashlightWidget flashlightWidget;
	
	public ShortcutBroadcastCommand(ShortcutInfo itemInfo) {
		this.itemInfo = itemInfo;
	}

	@Override
	public String getAction() {
		return itemInfo.intent.getAction();
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IntentCommand))
			return false;
		return getAction().equals(((IntentCommand) o).getAction());
	}

	@Override
	public void openSettings(Context context, int from) {
		String action = itemInfo.intent.getAction();
		if ("com.daldato.dxhome.SETTING_FLY_MODE".equals(action)) {
			// Airplane mode goes to the main settings screen when any of the three SdkUtil checks
			// is true, and to wireless settings otherwise.
			if (SdkUtil.needsMainSettingsForAirplane() || SdkUtil.hasAirplaneInSystemSettings()
					|| SdkUtil.isSpecialSystem()) {
				ActivityHelper.startActivitySafely(context, new Intent(
								Settings.ACTION_SETTINGS));
			} else {
				ActivityHelper.startActivitySafely(context, new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
			}
		} else if ("com.daldato.dxhome.SILENCE_MODE_TRI".equals(action)) {
			ActivityHelper.startActivitySafely(context, new Intent(
					Settings.ACTION_SOUND_SETTINGS));
		} else if ("com.daldato.dxhome.VIBRATION_MODE_TRI".equals(action)) {
			ActivityHelper.startActivitySafely(context, new Intent(
					Settings.ACTION_SOUND_SETTINGS));
		} else if ("com.daldato.dxhome.BLUETOOTH_TRI".equals(action)) {
			ActivityHelper
					.startActivitySafely(
							context,
							new Intent(
									android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
		} else if ("com.daldato.dxhome.GPS_TRI".equals(action)) {
			ActivityHelper
					.startActivitySafely(
							context,
							new Intent(
									android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} else if ("com.daldato.dxhome.SETTING_AUTOROTATE"
				.equals(action)) {
			ActivityHelper.startActivitySafely(context, new Intent("android.settings.DISPLAY_SETTINGS"));
		} else if ("com.daldato.dxhome.SETTING_CONN_DATA".equals(action)) {
			ActivityHelper.startActivitySafely(context, new Intent(
					"android.settings.WIRELESS_SETTINGS"));
		} else if ("com.daldato.dxhome.WIFI_MODE_TRI".equals(action)) {
			ActivityHelper.startActivitySafely(context, new Intent(
					"android.settings.WIFI_SETTINGS"));
		} else if ("com.daldato.dxhome.BRIGHTNEES_AUTOMATIC_SWITCH" .equals(action)) {
			ActivityHelper.startActivitySafely(context, new Intent(
					"android.settings.DISPLAY_SETTINGS"));
		}
	}

	/* 执行动作 */
	@Override
	public void execute(Context context, int from) {
		// Stored before any branch so that the dialogs and listeners below see the same context as
		// this call.
		this.context = context;
		String action = itemInfo.intent.getAction();
		
		// These actions need a Launcher and are skipped silently for any other context; the chain
		// after this block runs for every context.
		if (context instanceof Launcher) {
			Launcher mLauncher = (Launcher) context;
			if ("com.daldato.dxhome.OPEN_DRAWER".equals(action)) {
				mLauncher.toggleDrawer();
			} else if ("com.daldato.dxhome.NOTIFICATION_SWITCH".equals(action)) {
				DockItems.toggleFullscreenMode(mLauncher, LauncherSettings.getInstance());
				
			} else if ("com.daldato.dxhome.WALLPAPER_SCROLLING_SWITCH".equals(action)) {
				DockItems.toggleWallpaperMove(mLauncher, LauncherSettings.getInstance());
				
			} else if ("com.daldato.dxhome.TRANSITION_EFFECT".equals(action)) {
				DockItems.switchEffectsScreen(mLauncher, LauncherSettings.getInstance());
			} else if ("com.daldato.dxhome.HOME_SETTINGS".equals(action)) {
				Intent intent = new Intent();
				intent.setClass(mLauncher, HomeSettingsActivity.class);
				mLauncher.startActivity(intent);
			} else if ("com.daldato.dxhome.SCREEN_PREVIEW".equals(action)) {
				mLauncher.getWorkspacePreview().show(0);
			} else if("com.daldato.dxhome.ICON_MASK_SWITCH".equals(action)){
				DockItems.showIconMaskUnsupported(mLauncher, LauncherSettings.getInstance());
			} else if("com.daldato.dxhome.DOCK_SWITCH".equals(action)) {
				DockItems.toggleScreenOption(mLauncher, LauncherSettings.getInstance());
			}
		}
		
		// Each widget helper is executed with 0 rather than the caller's from value.
		if ("com.daldato.dxhome.SETTING_WIDGET_OFFSCREEN".equals(action)) {
			// 息屏
			if (offscreenWidget == null) {
				offscreenWidget = new OffscreenWidget(itemInfo);
			}
			offscreenWidget.execute(context, 0);
			StatisticsReporter.submitEventLabel(context, 14070105, "1");
		} else if ("com.daldato.dxhome.SETTING_WIDGET_FLASHLIGHT".equals(action)) {
			// 手电
			if (flashlightWidget == null) {
				flashlightWidget = new FlashlightWidget(itemInfo);
			}
			flashlightWidget.execute(context, 0);
			StatisticsReporter.submitEventLabel(context, 14070103, "1");
		} else if ("com.daldato.dxhome.ANY_SHARE_SHORTCUT".equals(action)) {
			// 易传输
			Intent intent = new Intent();
			intent.setClassName(context, "com.nd.quick.activity.AnyshareGuideActivity");
			ActivityHelper.startActivitySafely(context, intent);
		} else if ("com.daldato.dxhome.ONE_KEY_BEAUTIFY_LAUNCHER".equals(action)) {
			try {
				Intent intent = new Intent();
				// Picks the personalize group when the theme shop reports ready, otherwise the
				// shop main activity. Any exception while starting falls back to launching the
				// shop plugin by package name with the online-theme title.
				if (ThemeShopV3LauncherExAPI.isShopReady(context)) {
					intent.setClass(context, PersonalizeActivityGroup.class);
				} else {
					intent.setClass(context,ThemeShopMainActivity.class);
				}
				// NEW_TASK is needed because the context passed in need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				ApkInstaller2.launchPlugin(context, "com.nd.hilauncherdev.shop3",
						context.getResources().getString(R.string.theme_online));
			}
		} else if ("com.daldato.dxhome.NOTIFICATION_BAR".equals(action)) {
			// 通知栏
			ScreenUtil.expandNotificationBar(context);
		} else if ("com.daldato.dxhome.APP_STORE".equals(action)) {
			// 软件管理
			// 清空应用管理的提示
			context.sendBroadcast(new Intent(HiBroadcastReceiver.ACTION_REFRESH_APP_TIP).putExtra("num", 0));
			
			// The refresh broadcast with num 0 is sent before the store opens; MYACTION 0 selects
			// this entry, while the next action passes 1.
			Intent intent = new Intent();
			intent.setClass(context, AppStoreSwitchActivity.class);
			intent.putExtra("MYACTION", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityHelper.startActivitySafely(context, intent);
			StatisticsReporter.submitEventLabel(context, 14071105, "1");

		} else if ("com.daldato.dxhome.ONE_KEY_PHONE_PLAY".equals(action)) {
			Intent intent = new Intent();
			intent.setClass(context, AppStoreSwitchActivity.class);
			intent.putExtra("MYACTION", 1);
			// setFlags replaces any earlier flags, so this start carries CLEAR_TOP alone, unlike
			// the NEW_TASK used for the app store above.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityHelper.startActivitySafely(context, intent);
			StatisticsReporter.submitEventLabel(context, 15031107, "1");
		} else if ("com.daldato.dxhome.SETTING_ONEKEY_CLEAN".equals(action)) {
			// 快速清理 
			MemoryUtil m = MemoryUtil.getInstance(context);
			// Free memory is read before and after the clean. A positive difference is shown in
			// the toast with an M suffix: 300 before and 420 after gives "120M". Zero or a drop
			// shows the no-more-to-release text instead.
			int memfree_before = m.getFreeMemory();
			MemoryUtil.getInstance(context).clean(true);//一键清理
			int memfree_after = m.getFreeMemory();
			if(memfree_after - memfree_before > 0){
				ToastUtil.show(context, String.format(context.getString(R.string.quick_clean_released), (memfree_after - memfree_before) + "M"));
			}else{
				ToastUtil.show(context, context.getString(R.string.nomore_release));
			}
			
		} else if ("com.daldato.dxhome.SETTING_RING_MODE_TRI" .equals(action)) {
			// 响铃模式
			SystemToggler.toggleRingerMode(context);
		} else if ("com.daldato.dxhome.DIANXINXIAOMI_TRI".equals(action)) {
			LauncherUtil.sendFeedback(context);
			StatisticsReporter.submitEventLabel(context, 14070102, "1");
		} else if ("com.daldato.dxhome.SILENCE_MODE_TRI".equals(action)) {
			//静音模式
			SystemToggler.toggleSilentMode(context);
			StatisticsReporter.submitEventLabel(context, 14070109, "1");
		} else if ("com.daldato.dxhome.VIBRATION_MODE_TRI".equals(action)) {
			//振动模式
			SystemToggler.toggleVibrateMode(context);
			StatisticsReporter.submitEventLabel(context, 14070110, "1");
		} else if ("com.daldato.dxhome.BLUETOOTH_TRI".equals(action)) {
			//蓝牙模式
			SystemToggler.toggleBluetooth(context);
			StatisticsReporter.submitEventLabel(context, 14070111, "1");
		} else if ("com.daldato.dxhome.BRIGHTNEES_TRI".equals(action)) {
			//亮度模式
			SystemToggler.toggleAutoBrightness(context, true);
			StatisticsReporter.submitEventLabel(context, 14070112, "1");
		} else if ("com.daldato.dxhome.GPS_TRI".equals(action)) {
			//GPS模式
			SystemToggler.toggleLocation(context);
			StatisticsReporter.submitEventLabel(context, 14070113, "1");
		} else if ("com.daldato.dxhome.WIFI_MODE_TRI".equals(action)) {
			// Wifi模式
			SystemToggler.toggleWifi(context);
			StatisticsReporter.submitEventLabel(context, 14070114, "1");
		} else if ("com.daldato.dxhome.TWO_DIMENSION_CODE_SCAN".equals(action)) {
			// 二维码扫描
			SystemToggler.startQrCodeScan(context);
			StatisticsReporter.submitEventLabel(context, 14070104, "1");
		} else if ("com.daldato.dxhome.MOVE_DESK_ITEM".equals(action)) {
			// 移动桌面内容
			if (context instanceof android.app.Activity) {
				// Moving home items needs an Activity; for any other context nothing moves, but
				// the statistics event is still sent.
				MoveHomeAssit.moveHome((android.app.Activity) context, true);
			}
			StatisticsReporter.submitEventLabel(context, 14071102, "1");
		} else if ("com.daldato.dxhome.SETTING_CONN_DATA".equals(action)) {
			//数据连接
			SystemToggler.toggleMobileData(context);
			StatisticsReporter.submitEventLabel(context, 14070115, "1");
		} else if ("com.daldato.dxhome.ONE_KEY_SHUTDOWN".equals(action)) {
			// 一键关机
			dialog = DialogHelper.createConfirmDialog(
					context,
					context.getResources().getString(R.string.menu_sec_one_key_shutdown),
					context.getResources().getString(R.string.menu_sec_one_key_shutdown_sec),
					new ShutdownConfirmListener(ShortcutBroadcastCommand.this, context), 
					new ShutdownCancelListener(ShortcutBroadcastCommand.this));
			
			// The confirm dialog is always built first and stored in the shared field. It is shown
			// directly only on rooted devices with menu support, and one specific model sends
			// message 7 to the handler instead.
			if (BuildUtils.isRooted() && MenuSupport.isSupported()) {
				if("HTC A510e".equals(BuildUtils.getModel())){
					Message msg = new Message();
					msg.what = 7;
					handler.sendMessage(msg);
				}else{
					dialog.show();
				}
			} else {
				// Without root or menu support a single-button tip is shown, and the confirm
				// dialog built above is not shown here.
				NoRootTipDialog rootTip = new NoRootTipDialog(ShortcutBroadcastCommand.this.context);
				
				rootTip.showSingleButton(ShortcutBroadcastCommand.this.context.getString(R.string.menu_sec_one_key_screenshot_tip_noroot1),
								ShortcutBroadcastCommand.this.context.getString(R.string.menu_sec_one_key_screenshot_tip_noroot_button2),
								new NoRootTipListener(ShortcutBroadcastCommand.this));
			}
			// The shutdown event is recorded on every path, including the no-root tip.
			StatisticsReporter.submitEventLabel(context, 14070107, "1");
		} else if ("com.daldato.dxhome.ONE_KEY_REBOOT".equals(action)) {
			// 一键重启
			dialog = DialogHelper.createConfirmDialog(
					context,
					context.getResources().getString(R.string.menu_sec_one_key_reboot),
					context.getResources().getString(R.string.menu_sec_one_key_reboot_sec),
					new RebootConfirmListener(ShortcutBroadcastCommand.this, context), 
					new RebootCancelListener(ShortcutBroadcastCommand.this));
			
			// Same flow as shutdown, with the reboot texts and listeners and its own statistics
			// event.
			if (BuildUtils.isRooted() && MenuSupport.isSupported()) {
				if("HTC A510e".equals(BuildUtils.getModel())){
					Message msg = new Message();
					msg.what = 7;
					handler.sendMessage(msg);
				}else{
					dialog.show();
				}
			} else {
				NoRootTipDialog rootTip = new NoRootTipDialog(ShortcutBroadcastCommand.this.context);
				
				rootTip.showSingleButton(ShortcutBroadcastCommand.this.context.getString(R.string.menu_sec_one_key_screenshot_tip_noroot1),
								ShortcutBroadcastCommand.this.context.getString(R.string.menu_sec_one_key_screenshot_tip_noroot_button2),
								new NoRootRebootTipListener(ShortcutBroadcastCommand.this));
			}
			StatisticsReporter.submitEventLabel(context, 14070108, "1");
		} else if ("com.daldato.dxhome.ONE_KEY_SCREENCAPTURE".equals(action)) {
			// 一键截屏
			Message msg = new Message();
			// The message is created on every tap but sent, with what set to 6, only when external
			// storage is not mounted; mounted storage leads to either the capture overlay or a
			// tip.
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				// The capture overlay needs root, menu support and a model string without the
				// excluded name; otherwise a two-button tip with content height 130 offers allow
				// and cancel.
				if (BuildUtils.isRooted() && MenuSupport.isSupported() && !BuildUtils.getModel().contains("GT-S5830")) {
					ScreenCaptureFloatView.getInstance(context).show();
				} else {
					NoRootTipDialog rootTip = new NoRootTipDialog(ShortcutBroadcastCommand.this.context);
					rootTip.setContentHeight(130);
					rootTip.showTwoButtons(ShortcutBroadcastCommand.this.context.getString(R.string.menu_sec_one_key_screenshot_tip_noroot),
									ShortcutBroadcastCommand.this.context.getString(R.string.menu_sec_one_key_screenshot_tip_noroot_button1),
									new ScreenshotAllowListener(ShortcutBroadcastCommand.this),
									ShortcutBroadcastCommand.this.context.getString(R.string.menu_sec_one_key_screenshot_tip_noroot_button2),
									new ScreenshotCancelListener(ShortcutBroadcastCommand.this));
				}
			} else {
				msg.what = 6;
				handler.sendMessage(msg);
			}
			StatisticsReporter.submitEventLabel(context, 14070106, "1");
		} else if ("com.daldato.dxhome.T9_SEARCH".equals(action)) {
			// 九宫格搜索
			T9SearchActivity.start(ThemeDataManager.getLauncher(), false);
			// T9 search starts from the launcher held by ThemeDataManager rather than the passed
			// context, and its event label is "shortcut" instead of "1".
			StatisticsReporter.submitEventLabel(context, 15011701, "shortcut");
		} else if (DockActionConstants.TAOBAO_ACTION.equals(action)) {
			try {
				// The intent is rebuilt from a fixed intent-URI string with NEW_TASK added; a
				// parse failure is printed and nothing starts.
				String s = "#Intent;action=com.daldato.dxhome.AI_TAOBAO;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2fgo.example%2ffmARBz;end";
				Intent i = Intent.parseUri(s, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else if (DockActionConstants.BAIDU_YIXIA_ACTION.equals(action)) {
			try {
				// Built the same way as the branch above, from its own fixed URI string.
				String s = "#Intent;action=com.daldato.dxhome.BAIDUYIXIA;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2fgo.example%2f2IrEbq;end";
				Intent i = Intent.parseUri(s, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else if (DockActionConstants.JINGDONG_ACTION.equals(action)) {
			try {
				String s = "#Intent;action=com.daldato.dxhome.JINGDONG;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2fgo.example%2fZFFFzm;end";
				Intent i = Intent.parseUri(s, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else if (DockActionConstants.VIDEO_WALLPAPER_ACTION.equals(action)) {
			// Opens the installed video wallpaper app when its package is present, and the
			// recommendation page otherwise. Both paths send the same event id, labelled "app" or
			// "tjxq".
			if(IntentUtils.isAppInstalled(context, "com.felink.videopaper")) {
				VideoWallpaperHelper.openVideoPaper(context);
				StatisticsReporter.submitEventLabel(context, 84980412, "app");
			} else {
				try {
					Intent intent = new Intent();
					intent.setClass(context, VideoRecommendActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					StatisticsReporter.submitEventLabel(context, 84980412, "tjxq");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created along with the command, so it is bound to the looper of the thread that constructs
	 * the command; the messages sent above go to the ShortcutMessageHandler built with this
	 * command.
	 */
	Handler handler = new Handler(new ShortcutMessageHandler(this));
	/**
	 * Holds the latest shutdown or reboot confirm dialog; each tap on those actions replaces it.
	 */
	CustomDialog dialog;

}
