package com.nd.hilauncherdev.dxwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** Shows one of the launcher's own widgets, bound to its widget id: the provider's layout (its initialLayout). */
public class DXWidgetHostView extends FrameLayout {

    public DXWidgetHostView(Context context, int appWidgetId, DXWidgetProviderInfo providerInfo) {
        super(context);
        if (providerInfo.initialLayout != 0) {
            addView(LayoutInflater.from(context).inflate(providerInfo.initialLayout, this, false));
        }
    }
}
