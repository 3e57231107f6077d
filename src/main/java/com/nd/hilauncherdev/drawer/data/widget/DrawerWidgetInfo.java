package com.nd.hilauncherdev.drawer.data.widget;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.info.ItemInfo;

/**
 * A widget entry of the widget lists. As an ItemInfo it carries the cells it takes (spanX x spanY)
 * and, once placed, its cell.
 */
public class DrawerWidgetInfo extends ItemInfo implements DrawerWidgetItem {

	/** A system app widget of one size. */
	public static final int TYPE_SYSTEM = 1000;
	/** A widget of another installed app, previewed from that app's resources. */
	public static final int TYPE_PACKAGE = 1002;
	/** One of the launcher's own (DX) widgets. */
	public static final int TYPE_DX = 1003;
	/** A widget the launcher draws itself, previewed from the launcher's resources. */
	public static final int TYPE_LAUNCHER = 1004;
	/** An app that offers system widgets: a click lists them. */
	public static final int TYPE_SYSTEM_PACKAGE = 1006;
	/** The last cell of a full widget page: a click shows the next widgets. */
	public static final int TYPE_MORE = 1007;
	/** As TYPE_MORE, on the system widget page. */
	public static final int TYPE_MORE_SYSTEM = 1008;

	private int widgetType;
	private String title;
	private String packageName;
	private String className;
	private Drawable icon;
	private ComponentName configure;
	private Class activityClass;
	private int previewResId = -1;
	private String previewResName;
	/** The preview's resource id in the widget's package (TYPE_DX). */
	public int iconPath;

	public int getWidgetType() {
		return widgetType;
	}

	public void setWidgetType(int widgetType) {
		this.widgetType = widgetType;
	}

	@Override
	public int getItemType() {
		return widgetType;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setConfigure(ComponentName configure) {
		this.configure = configure;
	}

	public ComponentName getConfigureComponent() {
		return configure;
	}

	/** The screen a click opens instead of placing the widget, null when it is placed. */
	public Class getActivityClass() {
		return activityClass;
	}

	public void setActivityClass(Class activityClass) {
		this.activityClass = activityClass;
	}

	public void setPreviewResId(int previewResId) {
		this.previewResId = previewResId;
	}

	public void setPreviewResName(String previewResName) {
		this.previewResName = previewResName;
	}

	@Override
	public String getSizeKey() {
		return spanX + "x" + spanY;
	}

	/** Its own title, else "System widgets". */
	@Override
	public String getDefaultTitle() {
		if (title != null && title.length() > 0) {
			return title;
		}
		Context context = LauncherConfig.getContext();
		return context == null ? "" : context.getString(R.string.drawer_widget_system_widget);
	}

	@Override
	public Drawable getPreviewDrawable() {
		return icon;
	}

	@Override
	public int getPreviewResId() {
		return previewResId;
	}

	@Override
	public String getPreviewResName() {
		return previewResName;
	}

	/** Its own icon, else the loading picture. */
	@Override
	public Drawable getFallbackDrawable() {
		if (icon != null) {
			return icon;
		}
		Context context = LauncherConfig.getContext();
		return context == null ? null : context.getResources().getDrawable(R.drawable.appwidget_loading);
	}

	/** The last cell of a full widget page: a click shows the next widgets. */
	public static DrawerWidgetInfo createMoreItem(Context context) {
		DrawerWidgetInfo item = new DrawerWidgetInfo();
		item.setWidgetType(TYPE_MORE);
		item.setTitle(context.getString(R.string.launcher_edit_more));
		item.setIcon(context.getResources().getDrawable(R.drawable.edit_mode_show_more));
		return item;
	}
}
