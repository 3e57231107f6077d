package com.baidu.dx.personalize.common.stats;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * Reports theme shop downloads to the launcher's statistics: one event per theme, labelled with the
 * theme id, its resource type, the operation and its rating.
 */
public class ThemeStatistics {

    /** The statistics event of a theme download. */
    public static final int EVENT_THEME_DOWNLOAD = 14071301;

    public static void reportDownload(Context context, String themeId, String url, String name,
                                      String iconUrl, int resType, int operation, int rate) {
        StatisticsReporter.submitEventLabel(context, EVENT_THEME_DOWNLOAD,
                themeId + "|" + resType + "|" + operation + "|" + rate);
    }

    /** Reports every theme of a list downloaded as a whole. */
    public static void reportThemeList(Context context, ThemeList themes) {
        for (ThemeItem theme : themes.getThemes()) {
            if (theme != null) {
                reportDownload(context, theme.getId(), theme.getDownloadUrl(), theme.getName(),
                        theme.getIconUrl(), theme.getResType(), AnalysisConstants.OPERATION_DOWNLOAD, theme.getRate());
            }
        }
    }
}
