package com.nd.hilauncherdev.drawer.data.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.nd.hilauncherdev.dxwidget.DXWidgetManager;
import com.nd.hilauncherdev.dxwidget.DXWidgetProviderInfo;
import com.nd.hilauncherdev.kitset.util.StringCompare;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Loads the widget entries the widget lists offer. */
public final class DrawerWidgetLoader {

	/** Orders entries by title; entries without one go last. */
	public static final Comparator WIDGET_COMPARATOR = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
			String l = ((DrawerWidgetItem) lhs).getTitle();
			String r = ((DrawerWidgetItem) rhs).getTitle();
			if (l == null || r == null) {
				return l == null ? (r == null ? 0 : 1) : -1;
			}
			return StringCompare.compare(l, r);
		}
	};

	private static DrawerWidgetLoader instance;

	private DrawerWidgetLoader() {
	}

	public static synchronized DrawerWidgetLoader getInstance() {
		if (instance == null) {
			instance = new DrawerWidgetLoader();
		}
		return instance;
	}

	/**
	 * The launcher's own app widgets, each as a system widget of its size; with previewOnly, only
	 * those that have a preview picture.
	 */
	public List loadWidgets(boolean previewOnly) {
		List result = new ArrayList();
		Context context = LauncherConfig.getContext();
		if (context == null) {
			return result;
		}
		List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(context).getInstalledProviders();
		for (AppWidgetProviderInfo provider : providers) {
			if (!context.getPackageName().equals(provider.provider.getPackageName())
					|| (previewOnly && provider.previewImage == 0)) {
				continue;
			}
			DrawerWidgetInfo item = new DrawerWidgetInfo();
			item.setWidgetType(DrawerWidgetInfo.TYPE_SYSTEM);
			item.setPackageName(provider.provider.getPackageName());
			item.setClassName(provider.provider.getClassName());
			item.setTitle(provider.label);
			item.setConfigure(provider.configure);
			if (provider.previewImage != 0) {
				item.setPreviewResId(provider.previewImage);
			}
			result.add(item);
		}
		return result;
	}

	/** One entry for every installed DX widget provider. */
	public List loadDxWidgets() {
		List result = new ArrayList();
		if (LauncherConfig.getContext() == null) {
			return result;
		}
		for (DXWidgetProviderInfo provider : DXWidgetManager.getInstance().getInstalledProviders()) {
			result.add(new DrawerDXWidgetInfo(provider));
		}
		return result;
	}
}
