/*
 * Extends ThemeResourceConfig with this app's mapping from resource names to theme sub-folders.
 * initResourceFolders first runs the parent's setup. It then maps every live-folder resource to
 * "icons" in iconResourceFolders, copies each resourceFolderMap pair into drawableResourceFolders,
 * and adds one entry to extraResourceFolders. The other static arrays hold finger-effect colour
 * keys, excluded resource names, and lower-case "package|activity" identifiers for apps.
 */
package com.baidu.dx.personalize.theme.icons;

import com.nd.hilauncherdev.theme.model.ThemeResourceConfig;

public class ThemeIconConfig extends ThemeResourceConfig 
{
	/**
	 * Six colour keys numbered 1 to 6. The array is public and not final, so other code can
	 * replace it.
	 */
	public static String[] fingerEffectColors = {"finger_effect_color_1", "finger_effect_color_2", "finger_effect_color_3", "finger_effect_color_4", "finger_effect_color_5", "finger_effect_color_6"};
	
	/**
	 * Each row is {resource name, folder}. The folder is "home", "1", "inner_widget",
	 * "inner_widget@" plus a widget name, or "". Rows are put in order into
	 * drawableResourceFolders, so a repeated name keeps its last folder. widget_cleaner_red_circle
	 * appears twice with the same folder, which leaves a single entry.
	 */
	public static final String[][] resourceFolderMap = new String[][]{
		 {"launcher_light_navigation", "home"},
	     {"launcher_light_point_selected", "home"},
	     {"launcher_light_point_normal", "home"},
	     {"drawer_more_appstore_pressed", "home"},
	     {"drawer_more_appstore_normal", "home"},
	     {"latest_install_app_live_folder", "1"},
	     {"often_used_live_folder", "1"},
	     {"pandahome_style_dock_bg", "home"},
	     {"pandahome_style_icon_tray_expand", "home"},
	     {"pandahome_style_icon_tray_expand_pressed", "home"},  
	     {"drawer", "home"},
	     {"panda_box_tab_bar_background", "home"},
	     {"panda_box_tools_bar_background", "home"},
	     {"panda_box_quick_search_icon", "home"},
	     {"panda_box_quick_search_pressed_icon", "home"},
	     {"panda_box_tab_all_apps_icon", "home"},
	     {"panda_box_tab_all_apps_selected_icon", "home"},
	     {"panda_box_more_icon_normal", "home"},
	     {"panda_box_more_icon_pressed", "home"},
	     {"panda_box_tab_pressed_background", "home"},
	     
	     {"clock_dial", "inner_widget@analog_clock"},
	     {"clock_hour", "inner_widget@analog_clock"},
	     {"clock_minute", "inner_widget@analog_clock"},
	     
	     {"widget_cleaner_bg", "inner_widget@cleaner"},
	     {"widget_cleaner_blue_circle", "inner_widget@cleaner"},
	     {"widget_cleaner_red_circle", "inner_widget@cleaner"},
	     {"widget_cleaner_red_circle", "inner_widget@cleaner"},
	     {"widget_cleaner_yellow_circle", "inner_widget@cleaner"},
	     {"widget_cleaner_green_circle", "inner_widget@cleaner"},
	     {"widget_cleaner_process_bg", "inner_widget@cleaner"},
	     {"widget_cleaner_process", "inner_widget@cleaner"},
	     {"widget_cleaner_more_normal", "inner_widget@cleaner"},
	     {"widget_cleaner_more_pressed", "inner_widget@cleaner"},
	     {"widget_cleaner1x1_board", "inner_widget@cleaner"},
	     {"widget_cleaner1x1_clean_circle", "inner_widget@cleaner"},
	     {"widget_cleaner1x1_sector", "inner_widget@cleaner"},
	     
	     {"widget_h7n9_bottom_bg_normal", ""},
	     {"widget_h7n9_btn_refresh_normal", ""},
	     {"widget_h7n9_btn_refresh_pressed", ""},
	     {"widget_h7n9_btn_more_normal", ""},
	     {"widget_h7n9_btn_more_pressed", ""},
	     
	     {"widget_background4x1", "inner_widget"},
	     {"widget_background4x2", "inner_widget"},
	     
	     {"qrcode_scan_btn_blue", "inner_widget@search"},
	     {"widget_search_navigation", "inner_widget@search"},
	     {"widget_search_input_bg", "inner_widget@search"},
	     
	     {"launcher_widget_taobao_logo", "inner_widget@taobao"},
	     {"widget_taobao_charge", "inner_widget@taobao"},
	     {"widget_taobao_lott", "inner_widget@taobao"},
	     
	     {"widget_power_4x1_mode_btn_normal", "inner_widget@power"},
	     {"widget_power_4x1_mode_btn_pressed", "inner_widget@power"},
	     {"widget_switch_indicator", "inner_widget"},
	     {"widget_power_4x1_mymode_icon", "inner_widget@power"},
	     {"battery_widget_4x2_power_saving_btn_normal", "inner_widget@power"},
	     {"battery_widget_4x2_power_saving_btn_pressed", "inner_widget@power"},
	     {"battery_widget_4x2_power_saving_btn_translote_blue", "inner_widget@power"},
	     {"battery_widget_power_level_low", "inner_widget@power"},
	     {"battery_widget_power_level_mid", "inner_widget@power"},
	     {"battery_widget_power_level_high", "inner_widget@power"},
	     
	     {"launcher_menu_background", "home"},
	     {"top_menu_background", "home"},
	     
	     {"finger_effect_icon", "home"},
	     {"finger_effect_particle_pic", "home"},
	     
	     {"widget_wallpaper1x1_bg", "inner_widget@wallpaper"},
	     {"widget_wallpaper1x1_circle", "inner_widget@wallpaper"}
		};

	/**
	 * Holds one name, a prefix of two widget_power_4x1_mode_btn entries in resourceFolderMap. The
	 * array is public and not final.
	 */
	public static String[] excludedResources = new String[]{"widget_power_4x1_mode_btn"};
	
	/**
	 * Contains 21 names, all mapped to "icons". The first two also appear in resourceFolderMap
	 * with folder "1", so they end up in both iconResourceFolders and drawableResourceFolders.
	 */
	private static final String[] liveFolderResources = new String[] {
						"latest_install_app_live_folder", 
						"often_used_live_folder",
						"app_market_app_icon",
						"app_market_app_icon_play",
						"personal_compaign",
						"myphone_app_store",
						"move_desk_item_icon",
						"com_nd_hilauncherdev_safecenter_safecenteractivity",
						"com_nd_quick_activity_anyshareguideactivity",
						"com_nd_hilauncherdev_myphone_nettraffic_flowmonitoringactivity",
						"com_nd_hilauncherdev_shop_mythemecentermain",
						"com_nd_hilauncherdev_myphone_mycleaner_mycleaneractivity",
						"com_nd_hilauncherdev_myphone_backup_mybackupactivity",
						"com_nd_hilauncherdev_myphone_battery_mybattery_mybatteryactivity",
						"com_nd_hilauncherdev_myphone_myfile_myfileactivity",
						"com_nd_android_pandahome2_manage_shop_themeshopmainactivity",
						"com_nd_hilauncherdev_myphone_appmanager_appmanagermainactivity",
						"com_nd_hilauncherdev_privatezone_entranceactivity",
						"launcher_recommend_folder",
						"com_nd_hilauncherdev_myphone_faq_faqactivity",
						"virtual_recommend_live_folder"
						};
	
	/**
	 * The app icons a theme's icon preview shows, by "package|activity class" in lower case.
	 */
	public static final String[] iconNames = {
		"com.android.contacts|com.android.contacts.dialtactsactivity",
		"com.android.mms|com.android.mms.ui.conversationlist",
		"com.android.browser|com.android.browser.browseractivity",
		"com.android.music|com.android.music.musicbrowseractivity",
		"com.android.camera|com.android.camera.gallerypicker",
		"com.android.calendar|com.android.calendar.calendaractivity",
		"com.android.settings|com.android.settings.settings",
		"com.android.calculator2|com.android.calculator2.calculator"
		};

	/**
	 * Uses the same "package|activity" lower-case form as iconNames. Five entries are also in
	 * iconNames: calculator2, music, calendar, camera and settings.
	 */
	public static final String[] systemAppActivities = {
		"com.android.alarmclock|com.android.alarmclock.alarmclock",
		"com.android.calculator2|com.android.calculator2.calculator",
		"com.android.music|com.android.music.musicbrowseractivity",
		"com.android.calendar|com.android.calendar.calendaractivity",
		"com.android.email|com.android.email.activity.welcome",
		"com.android.camera|com.android.camera.gallerypicker",
		"com.android.settings|com.android.settings.settings"
		};
	
	@Override
	public void initResourceFolders() {
		// The parent's setup runs first, so any key it already mapped is replaced by the puts
		// below.
		super.initResourceFolders();
		for (int i = 0; i < liveFolderResources.length; i++) {
			iconResourceFolders.put(liveFolderResources[i], "icons");
		}
		
		for(int i = 0; i < resourceFolderMap.length; i ++)
		{
			// Column 0 becomes the key and column 1 the folder. For {"clock_dial",
			// "inner_widget@analog_clock"}, clock_dial maps to inner_widget@analog_clock.
			drawableResourceFolders.put(resourceFolderMap[i][0], resourceFolderMap[i][1]);
		}
		
		// finger_effect_particle_pic is also in resourceFolderMap with "home", so it appears in
		// both the drawable and the extra maps.
		extraResourceFolders.put("finger_effect_particle_pic", "home");
	}
}
