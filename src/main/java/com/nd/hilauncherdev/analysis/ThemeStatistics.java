package com.nd.hilauncherdev.analysis;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.LauncherGlobals;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * Download statistics of shop resources: where the download came from (source position, position
 * type and its id) and what was downloaded, counted by the launcher's statistics.
 */
public class ThemeStatistics {

    /** The statistics event of a resource download. */
    public static final int EVENT_RES_DOWNLOAD = 14071302;

    /** The operation of a started download. */
    public static final int STAT_DOWNLOAD = 1;

    /** Source position of a theme downloaded as part of a series. */
    public static final int SP_SERIES_ITEM = 36;

    public static final int RES_ATTR_SERIES = 2;
    public static final int RES_ATTR_SERIES_DEFAULT = 3;
    public static final int RES_ATTR_VIDEO_PAPER = 71;

    private static int sourcePosition;
    private static int positionType;
    private static int positionTypeId;

    /** Remembers where the next downloads come from. */
    public static void setSource(int sp, int type, int typeId) {
        sourcePosition = sp;
        positionType = type;
        positionTypeId = typeId;
    }

    public static int getSourcePosition() {
        return sourcePosition;
    }

    public static int getPositionType() {
        return positionType;
    }

    public static int getPositionTypeId() {
        return positionTypeId;
    }

    /** Counts a download of a theme. */
    public static void submitDownload(String resId, String sp, int operation, int posType, int posTypeId, int resAttr) {
        submitTypedDownload(resId, 0, sp, operation, posType, posTypeId, resAttr);
    }

    /** Counts a download of a resource of the given type. */
    public static void submitTypedDownload(String resId, int resType, String sp, int operation, int posType,
                                           int posTypeId, int resAttr) {
        Context context = LauncherGlobals.getContext();
        if (context == null) {
            return;
        }
        StatisticsReporter.submitEventLabel(context, EVENT_RES_DOWNLOAD, resId + "|" + resType + "|" + sp + "|"
                + operation + "|" + posType + "|" + posTypeId + "|" + resAttr);
    }
}
