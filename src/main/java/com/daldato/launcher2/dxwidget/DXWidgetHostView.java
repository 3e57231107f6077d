package com.daldato.launcher2.dxwidget;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a DX widget is shown in on the desktop, bound to the widget's id. */
public class DXWidgetHostView extends FrameLayout {
    private final int appWidgetId;

    private final DXWidgetProviderInfo providerInfo;

    public DXWidgetHostView(Context context, int appWidgetId, DXWidgetProviderInfo providerInfo) {
        super(context);
        this.appWidgetId = appWidgetId;
        this.providerInfo = providerInfo;
    }

    /** The provider the widget was bound to. */
    public DXWidgetProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }
}
