package com.nd.hilauncherdev.launcher.info;

import android.content.ContentValues;

import com.nd.hilauncherdev.datamodel.StoragePaths;

import java.io.File;

/**
 * A panda widget: a home-screen widget (item type 10000) that another app provides. Its row names
 * the providing package (iconPackage) and the widget (iconResource); until that app is there the
 * home screen shows the widget's preview, which offers the app for download.
 */
public class PandaWidgetInfo extends SpecialItemInfo {

    /** The package of the app that provides the widget. */
    public String pandaWidgetPackage;

    /** Where the providing app's apk is saved when it is downloaded. */
    public String pandaWidgetPath;

    /** The app widget id bound for the real widget, -1 until it is made. */
    public int appWidgetId = -1;

    public PandaWidgetInfo(String pandaWidgetPackage, String widgetName) {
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
    }
}
