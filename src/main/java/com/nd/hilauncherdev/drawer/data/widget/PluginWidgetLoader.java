package com.nd.hilauncherdev.drawer.data.widget;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The widget plug-ins installed as files in a folder. */
public final class PluginWidgetLoader {

	private PluginWidgetLoader() {
	}

	/**
	 * One entry for each file of the folder ending in "." + extension: titled by the file's name
	 * without the extension, its class name the file's path.
	 */
	public static List loadPluginWidgets(String path, Context context, String extension) {
		List result = new ArrayList();
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null) {
			return result;
		}
		String suffix = "." + extension;
		for (File file : files) {
			String name = file.getName();
			if (!file.isFile() || !name.endsWith(suffix)) {
				continue;
			}
			DrawerWidgetInfo item = new DrawerWidgetInfo();
			item.setWidgetType(DrawerWidgetInfo.TYPE_LAUNCHER);
			item.setPackageName(context.getPackageName());
			item.setClassName(file.getAbsolutePath());
			item.setTitle(name.substring(0, name.length() - suffix.length()));
			result.add(item);
		}
		return result;
	}
}
