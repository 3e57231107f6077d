package com.nd.hilauncherdev.launcher.info;

import android.content.ContentValues;

import com.nd.hilauncherdev.datamodel.StoragePaths;

import java.io.File;

/**
 * A panda widget: a home-screen widget that another app provides. Its row names the providing
 * package (iconPackage), the widget (iconResource) and, while it is a preview (item type 1012), the
 * preview picture (iconType). The preview offers the app for download; once the app is there the
 * app's widget takes its place and the item becomes type 10000.
 */
public class PandaWidgetInfo extends SpecialItemInfo {

    /** A widget preview standing for an app that is not installed yet. */
    public static final int ITEM_TYPE_PANDA_WIDGET_PREVIEW = 1012;

    /** The package of the app that provides the widget. */
    public String pandaWidgetPackage;

    /** Where the providing app's apk is saved when it is downloaded. */
    public String pandaWidgetPath;

    /** The app widget id bound for the real widget, -1 until it is made. */
    public int appWidgetId = -1;

    /** The preview picture's drawable id, 0 for none. */
    public int previewResId;

    public PandaWidgetInfo(String pandaWidgetPackage, String widgetName) {
        this.itemType = ITEM_TYPE_PANDA_WIDGET_PREVIEW;
        this.pandaWidgetPackage = pandaWidgetPackage;
        this.layoutName = widgetName;
        this.pandaWidgetPath = new File(StoragePaths.DOWNLOAD_DIR, pandaWidgetPackage + ".apk").getPath();
    }

    @Override
    public void fillContentValues(ContentValues values) {
        super.fillContentValues(values);
        values.put("appWidgetId", appWidgetId);
        values.put("iconPackage", pandaWidgetPackage);
        values.put("iconResource", layoutName);
        values.put("iconType", previewResId);
    }
}
