/*
 * Binder interface through which widget content arrives as RemoteViews, addressed either to one
 * widget id or to a provider component.
 */
package com.daldato.launcher2.dxwidget;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;
import android.widget.RemoteViews;

public interface IAppWidgetHost extends IInterface {
    public void updateAppWidget(int widgetId, RemoteViews views) throws RemoteException;
    public void updateAppWidgetProvider(ComponentName provider, RemoteViews views)
            throws RemoteException;
}
