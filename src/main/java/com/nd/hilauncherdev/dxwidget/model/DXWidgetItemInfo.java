/*
 * Holds a DX widget placed on the launcher, with its component, provider info and display fields,
 * as a WidgetInfo subtype. duplicate() and createInfo() both return copy(), which is built by the
 * copy constructor.
 */
package com.nd.hilauncherdev.dxwidget.model;

import android.content.ComponentName;
import android.content.ContentValues;

import com.nd.hilauncherdev.dxwidget.DXWidgetProviderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

/**
 * 小部件
 */
public class DXWidgetItemInfo extends WidgetInfo {
    
    public String className;
    
    public ComponentName componentName;
    
    public int index = 0;

    /** The id the DX widget manager handed out (kept beside appWidgetId). */
    public int widgetId = -1;

    /** The provider's flattened component name. */
    public String providerName;

    public String title;

    /**
     * 小部件提供程序信息
     */
    public DXWidgetProviderInfo providerInfo;

    @Override
    public WidgetInfo duplicate() {
        return copy();
    }
    
    @Override
    public ItemInfo createInfo() {
    	return copy();
    }

    /**
     * Every item built this way gets the same fixed itemType and container values.
     */
    public DXWidgetItemInfo() {
        itemType = 10086;
        container = -100L;
    }

    /**
     * Runs the WidgetInfo copy first, then assigns each field; componentName and providerInfo are
     * shared by reference with info.
     */
    public DXWidgetItemInfo(DXWidgetItemInfo info) {
        super(info);
        className = info.className;
        componentName = info.componentName;
        index = info.index;
        widgetId = info.widgetId;
        providerName = info.providerName;
        title = info.title;
        providerInfo = info.providerInfo;
    }
    
    /**
     * Adds the component's class name under iconResource only when componentName is set; otherwise
     * only the WidgetInfo values are written.
     */
    @Override
    public void fillContentValues(ContentValues contentValues) {
    	super.fillContentValues(contentValues);
    	if (componentName != null) {
    		contentValues.put("iconResource", componentName.getClassName());
    	}
    }

    public DXWidgetItemInfo copy() {
        return new DXWidgetItemInfo(this);
    }

    /**
     * The same instance is equal; another DXWidgetItemInfo is compared by WidgetInfo's equals;
     * null and other types are not equal.
     */
    @Override
    public boolean equals(Object object) {
    	if (object != null) {
    		if (this == object) {
				return true;
			} else if (object instanceof DXWidgetItemInfo) {
				return super.equals(object);
			}
    	}
        return false;
    }
    
}
