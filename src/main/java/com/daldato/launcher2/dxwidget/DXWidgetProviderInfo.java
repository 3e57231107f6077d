package com.daldato.launcher2.dxwidget;

/**
 * A DX widget provider as launcher2's widget service loads it: the provider's description plus
 * the class name it had before (meta-data android.appwidget.oldName), by which old saved widgets
 * still find it.
 */
public class DXWidgetProviderInfo extends com.nd.hilauncherdev.dxwidget.DXWidgetProviderInfo {
    public String oldName;
}
