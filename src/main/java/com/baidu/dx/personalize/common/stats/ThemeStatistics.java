package com.baidu.dx.personalize.common.stats;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.video.lib.model.VideoInfo;
import com.video.lib.util.VideoFileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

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

    /**
     * Counts the download of a shop video and queues it: the video and its still picture, saved
     * where VideoFileUtil looks for them. The video's task is keyed type_id, the key its download
     * broadcasts carry; the picture comes first when the video is to be a wallpaper.
     */
    public static void downloadVideo(Context context, VideoInfo video, boolean isWallpaper) {
        StatisticsReporter.submitEventLabel(context, EVENT_THEME_DOWNLOAD,
                video.id + "|" + DownloadFileType.FILE_VIDEO_PAPER.getId() + "|" + AnalysisConstants.OPERATION_DOWNLOAD);
        String key = video.type + "_" + video.id;
        File videoFile = new File(VideoFileUtil.getVideoPath(video.type, video.id));
        File stillFile = new File(VideoFileUtil.getDestPath(video.type, video.id));
        BaseDownloadInfo videoTask = new BaseDownloadInfo(key, DownloadFileType.FILE_VIDEO_PAPER.getId(), video.url,
                video.name, videoFile.getParent() + "/", videoFile.getName(), video.thumbUrl);
        BaseDownloadInfo stillTask = new BaseDownloadInfo("preview_" + key, DownloadFileType.FILE_WALLPAPER.getId(),
                video.previewUrl, video.name, stillFile.getParent() + "/", stillFile.getName(), video.thumbUrl);
        List<BaseDownloadInfo> tasks = isWallpaper ? Arrays.asList(stillTask, videoTask) : Arrays.asList(videoTask, stillTask);
        DownloadManager.getInstance().addDownloads(tasks, true);
    }
}
