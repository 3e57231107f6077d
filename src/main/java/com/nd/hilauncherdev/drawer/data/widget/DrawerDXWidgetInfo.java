package com.nd.hilauncherdev.drawer.data.widget;

import com.nd.hilauncherdev.dxwidget.DXWidgetProviderInfo;
import com.nd.hilauncherdev.dxwidget.model.DXWidgetItemInfo;

/** A widget entry for one of the launcher's own (DX) widgets, with the item it places. */
public class DrawerDXWidgetInfo extends DrawerWidgetInfo {

	public final DXWidgetItemInfo widgetInfo = new DXWidgetItemInfo();

	public DrawerDXWidgetInfo(DXWidgetProviderInfo provider) {
		setWidgetType(TYPE_DX);
		setPackageName(provider.provider.getPackageName());
		setClassName(provider.provider.getClassName());
		setTitle(provider.label);
		iconPath = provider.previewImage != 0 ? provider.previewImage : provider.icon;
		spanX = Math.max(1, provider.minWidth);
		spanY = Math.max(1, provider.minHeight);
		widgetInfo.providerName = provider.provider.flattenToString();
		widgetInfo.componentName = provider.provider;
		widgetInfo.className = provider.provider.getClassName();
		widgetInfo.title = provider.label;
		widgetInfo.spanX = spanX;
		widgetInfo.spanY = spanY;
	}
}
