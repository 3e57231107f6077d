package com.nd.hilauncherdev.dxwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's own (DX) widgets: the receivers that answer "android.appwidget.action.DXAPPWIDGET_UPDATE",
 * the widget ids handed out to them and the provider each id is bound to (kept in "dx_widgets").
 */
public final class DXWidgetManager {

	public static final String ACTION_UPDATE = "android.appwidget.action.DXAPPWIDGET_UPDATE";
	/** A receiver's meta-data: the version of the widget protocol it speaks (1 when absent). */
	public static final String META_VERSION = "dxwidget_version";
	/** A receiver's meta-data: its configure activity's class name. */
	public static final String META_CONFIGURE = "dxwidget_configure";
	/** A receiver's meta-data: the layout that draws the widget (its root is the widget class). */
	public static final String META_LAYOUT = "dxwidget_layout";
	/** A receiver's meta-data: the cells the widget spans across and down (1 when absent). */
	public static final String META_SPAN_X = "dxwidget_span_x";
	public static final String META_SPAN_Y = "dxwidget_span_y";

	private static final String PREFS = "dx_widgets";
	private static final String NEXT_ID = "next_id";

	private static DXWidgetManager instance;

	private final Context context;

	private DXWidgetManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized DXWidgetManager getInstance() {
		if (instance == null) {
			instance = new DXWidgetManager(LauncherConfig.getContext());
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Every DX widget provider installed, with its label, version and configure activity. */
	public List<DXWidgetProviderInfo> getInstalledProviders() {
		List<DXWidgetProviderInfo> list = new ArrayList<DXWidgetProviderInfo>();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(ACTION_UPDATE), PackageManager.GET_META_DATA);
		if (receivers == null) {
			return list;
		}
		for (ResolveInfo ri : receivers) {
			list.add(createInfo(pm, ri.activityInfo));
		}
		return list;
	}

	private DXWidgetProviderInfo createInfo(PackageManager pm, ActivityInfo ai) {
		DXWidgetProviderInfo info = new DXWidgetProviderInfo();
		info.provider = new ComponentName(ai.packageName, ai.name);
		CharSequence label = ai.loadLabel(pm);
		info.label = label == null ? ai.name : label.toString();
		info.icon = ai.getIconResource();
		if (ai.metaData != null) {
			info.version = ai.metaData.getInt(META_VERSION, 1);
			info.initialLayout = ai.metaData.getInt(META_LAYOUT);
			info.minWidth = ai.metaData.getInt(META_SPAN_X, 1);
			info.minHeight = ai.metaData.getInt(META_SPAN_Y, 1);
			String configure = ai.metaData.getString(META_CONFIGURE);
			if (configure != null) {
				info.configure = new ComponentName(ai.packageName, configure);
			}
		}
		return info;
	}

	private DXWidgetProviderInfo findProvider(String providerName) {
		ComponentName cn = providerName == null ? null : ComponentName.unflattenFromString(providerName);
		for (DXWidgetProviderInfo info : getInstalledProviders()) {
			if (info.provider.equals(cn) || info.provider.getClassName().equals(providerName)) {
				return info;
			}
		}
		return null;
	}

	/** A new widget id, never handed out before. */
	public synchronized int allocateAppWidgetId() {
		int id = prefs().getInt(NEXT_ID, 1);
		prefs().edit().putInt(NEXT_ID, id + 1).commit();
		return id;
	}

	/** Binds the id to the provider (a flattened component or class name); false when no such provider is installed. */
	public boolean bindAppWidgetId(int appWidgetId, String providerName) {
		DXWidgetProviderInfo info = findProvider(providerName);
		if (info == null) {
			return false;
		}
		prefs().edit().putString(String.valueOf(appWidgetId), info.provider.flattenToString()).commit();
		return true;
	}

	/** The provider bound to the id, null when the id is unbound or its provider is gone. */
	public DXWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
		String providerName = prefs().getString(String.valueOf(appWidgetId), null);
		return providerName == null ? null : findProvider(providerName);
	}

	/** The protocol version of the id's provider, 0 when unbound. */
	public int getWidgetVersion(int appWidgetId) {
		DXWidgetProviderInfo info = getAppWidgetInfo(appWidgetId);
		return info == null ? 0 : info.version;
	}

	/** The view that shows the widget of the id. */
	public DXWidgetHostView createHostView(Context context, int appWidgetId, DXWidgetProviderInfo provider) {
		return new DXWidgetHostView(context, appWidgetId, provider);
	}

	public void deleteAppWidgetId(int appWidgetId) {
		prefs().edit().remove(String.valueOf(appWidgetId)).commit();
	}
}
