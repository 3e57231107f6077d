/*
 * Builds the on-screen view for a DX widget item. It gets or allocates a widget id, resolves the
 * provider info, has the DX widget manager create a host view and wraps that view in a
 * DXWidgetView. A null item, a null manager, a failed allocation or a missing provider each make
 * it return null.
 */
package com.nd.hilauncherdev.dxwidget.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.dxwidget.DXWidgetHostView;
import com.nd.hilauncherdev.dxwidget.DXWidgetManager;
import com.nd.hilauncherdev.dxwidget.DXWidgetProviderInfo;
import com.nd.hilauncherdev.dxwidget.DXWidgetView;
import com.nd.hilauncherdev.dxwidget.model.DXWidgetItemInfo;

public class DXWidgetViewFactory {

    /**
     * @param appWidgetId 如果小于0，需要新建，否则使用appWidgetId创建View，请注意传入正确的id
     */
    public static View createWidgetView(DXWidgetItemInfo item, int appWidgetId) {
    	if (item != null) {
    		DXWidgetManager dxWidgetManager = DXWidgetManager.getInstance();
    		if (dxWidgetManager != null) {
    			
    			// id小于0的场合需要重新创建
    			if (appWidgetId < 0) {
    				if (item.componentName == null) {
    					return null;
    				} else {
    					try {
    						appWidgetId = DXWidgetManager.getInstance().allocateAppWidgetId();
        					DXWidgetManager.getInstance().bindAppWidgetId(appWidgetId, item.componentName.flattenToString());
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
    				}
    			}
    			
    			if (appWidgetId >= 0) {
    				// Provider info already on the item is reused. Otherwise it is looked up by id
    				// and stored on the item, so later calls skip the lookup.
    				DXWidgetProviderInfo provider = item.providerInfo;
    				if (provider == null) {
    					provider = DXWidgetManager.getInstance().getAppWidgetInfo(appWidgetId);
    					item.providerInfo = provider;
    				}
    				if (provider != null) {
    					Context context = ThemeDataManager.getContext();
    					DXWidgetHostView hostView = dxWidgetManager.createHostView(context, appWidgetId, provider);
    					DXWidgetView widgetView = DXWidgetView.create(context);
    					widgetView.setHostView(hostView);
    					// The host view fills the wrapper in both width and height.
    					widgetView.addView(hostView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    					return widgetView;
    				}
    			}
    		}
    	}
        return null;
    }

}
