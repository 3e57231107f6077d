/*
 * Item record that adds an icon-source number, iconType, and writes it under the "iconType" column
 * after the base class has filled its own row values.
 */
package com.nd.hilauncherdev.launcher;

import android.content.ContentValues;

import com.nd.hilauncherdev.launcher.info.ItemInfo;

/**
 * 带图标类型的项目信息
 */
public class IconTypedItem extends ItemInfo {

	public static int ICON_TYPE_1 = 1;

	public static int ICON_TYPE_2 = 2;

	public static int ICON_TYPE_3 = 3;

	/**
	 * 图标的来源
	 */
	public int iconType;

	/**
	 * 填充数据，以便数据库插入
	 */
	@Override
	public void fillContentValues(ContentValues values) {
		super.fillContentValues(values);
		values.put("iconType", Integer.valueOf(iconType));
	}

}
