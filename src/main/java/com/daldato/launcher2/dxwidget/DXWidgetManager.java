package com.daldato.launcher2.dxwidget;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * launcher2's DX widgets as the widget picker lists and binds them: the installed providers (the
 * receivers of DXAPPWIDGET_UPDATE) and the provider a picked widget id is bound to, in the launcher's
 * widget host.
 */
public class DXWidgetManager {
    private static DXWidgetManager instance;

    private final Context context;
    private final WidgetHost host;

    private DXWidgetManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        host = new WidgetHost(this.context);
    }

    public static synchronized DXWidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new DXWidgetManager(context);
        }
        return instance;
    }

    public List<DXWidgetProviderInfo> getProviders() {
        List<DXWidgetProviderInfo> list = new ArrayList<DXWidgetProviderInfo>();
        android.content.pm.PackageManager pm = context.getPackageManager();
        for (android.content.pm.ResolveInfo ri : pm.queryBroadcastReceivers(new android.content.Intent(
                com.nd.hilauncherdev.dxwidget.DXWidgetManager.ACTION_UPDATE), 0)) {
            DXWidgetProviderInfo info = new DXWidgetProviderInfo();
            info.provider = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            CharSequence label = ri.activityInfo.loadLabel(pm);
            info.label = label == null ? ri.activityInfo.name : label.toString();
            info.icon = ri.activityInfo.getIconResource();
            list.add(info);
        }
        return list;
    }

    /** Binds the widget id to the provider; a null provider is refused. */
    public void bindComponent(int appWidgetId, ComponentName provider) {
        if (provider == null) {
            throw new IllegalArgumentException("no provider for widget " + appWidgetId);
        }
        host.bindAppWidgetId(appWidgetId, provider);
    }
}
