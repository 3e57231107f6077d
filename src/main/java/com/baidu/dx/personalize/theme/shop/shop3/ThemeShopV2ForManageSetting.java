/*
 * Shows the theme shop settings as a list of five rows: four rows with an on or off checkbox image
 * and a cache-clear row with no image. The rows are built each time the view is attached to a
 * window. Each checkbox row reads its current value to pick the image, and clicks on rows go to a
 * SettingItemClickListener that is given this view. The auto-upgrade and Wi-Fi-only values are
 * kept in the private "config" SharedPreferences file and are read and written through the static
 * helpers here.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.util.ThemeShopSettingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeShopV2ForManageSetting extends LinearLayout  {
	Context context;
    /**
     * Rebuilt on each attach; entry i is row i of the list, in the order added.
     */
    public List items;
    private ListView configList;
    Handler handler = new Handler();
    
	/**
	 * Needs the view's child list to exist, so it runs from onAttachedToWindow; during the
	 * inflation constructor the child views have not been added yet.
	 */
	final void initItems() {
		configList = (ListView) findViewById(R.id.theme_shop_manage_configlist);
        items = new ArrayList();
        // The same on/off choice is repeated for each of the four checkbox rows, using the stored
        // value that row stands for.
        int icon = ThemeShopSettingUtil.isNotifyEnabled(context) ? 
        		R.drawable.theme_shop_v2_manage_config_on_checkbox : R.drawable.theme_shop_v2_manage_config_off_checkbox;
        items.add(createItem(ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_notify_title), icon, ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_notify_desc)));
        
        icon = isAutoUpgrade(context) ?
        		R.drawable.theme_shop_v2_manage_config_on_checkbox : R.drawable.theme_shop_v2_manage_config_off_checkbox;
        items.add(createItem(ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_auto_update_theme_title), icon, ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_auto_update_theme_desc)));
        
        icon = isWifiUpgradeOnly(context) ?
        		R.drawable.theme_shop_v2_manage_config_on_checkbox : R.drawable.theme_shop_v2_manage_config_off_checkbox;
        items.add(createItem(ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_wifi_update_only_title), icon, ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_wifi_update_only_desc)));
        
        icon = ThemeShopV3LauncherExAPI.isAlertThemeAppDown(context) ?
        		R.drawable.theme_shop_v2_manage_config_on_checkbox : R.drawable.theme_shop_v2_manage_config_off_checkbox;
        items.add(createItem(ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_themeapp_down_title), icon, ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_themeapp_down_desc)));
        
        // Passing 0 as the image resource leaves this row's image view empty.
        items.add(createItem(ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_cacheclear_title), 0, ThemeShopHelper.getString(R.string.theme_shop_v2_manage_setting_cacheclear_desc)));
        
        // The from keys must match the keys that createItem writes, and each key maps to the view
        // id at the same position.
        SimpleAdapter cAdapter = new SimpleAdapter(context, items, R.layout.theme_shop_v2_theme_manage_setting_item,
				new String[]{"itemName", "checkImg", "itemDesc"}, new int[]{R.id.itemName, R.id.checkImg, R.id.itemDesc});
        configList.setAdapter(cAdapter);
        configList.setOnItemClickListener(new SettingItemClickListener(this));
	}
	
	/**
	 * Values are boxed into a plain HashMap, and SimpleAdapter reads them by the three fixed keys.
	 */
	public Map createItem(String name, int imgRes, String desc) {
		Map item = new HashMap();
		item.put("itemName", name);
		item.put("checkImg", imgRes);
		item.put("itemDesc", desc);
		return item;
	}
	
	public static void setAutoUpgrade(Context context, boolean f) {
		// commit writes synchronously and returns a success flag, which is ignored here.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_theme_auto_upgrade", f).commit();
	}
	
	public static boolean isAutoUpgrade(Context context) {
		// Defaults to false, so auto-upgrade stays off until it is set.
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_theme_auto_upgrade", false);
	}
	
	public static void setWifiUpgradeOnly(Context context, boolean f) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_theme_wifi_upgrade", f).commit();
	}
	
	public static boolean isWifiUpgradeOnly(Context context) {
		// Defaults to true, so Wi-Fi-only upgrading is on until it is turned off.
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_theme_wifi_upgrade", true);
	}
	
	@Override
	protected void onAttachedToWindow() {
		 super.onAttachedToWindow();
		 // Runs on every attach, so detaching and reattaching rebuilds the rows from the current
		 // stored values.
		 initItems();
	}
	
	public ThemeShopV2ForManageSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
