/*
 * Static helpers that turn theme, resource, theme-series and video-wallpaper selections into
 * BaseDownloadInfo records. They attach statistics extras, submit download statistics, and hand
 * each record to a task run through ThreadUtil.execute. Series and video records carry child
 * records through setSubDownloadList. Separately, bindDownloadService, addDownloadTask and
 * unbindDownloadService share the static infoManager: a task added before binding, or after
 * unbinding, is dropped without notice.
 */
package com.baidu.dx.personalize.common.download;

import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeSeriesInfo;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.analysis.ResStatistics;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videopaper.core.bean.VideoPaperBean;
import com.videopaper.core.util.VideoPaperUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadHelper {

    /**
     * Maps a target type string to a file type, defaulting to FILE_THEME. For example "icons"
     * gives FILE_ICON, while "widget", an unknown value or null gives FILE_THEME. Comparing
     * against the literal keeps a null argument from throwing.
     */
    public static DownloadFileType toFileType(String targetType) {
        DownloadFileType fileType = DownloadFileType.FILE_THEME;
        if ("widget@lockscreen".equals(targetType)) {
            fileType = DownloadFileType.FILE_LOCK;
        } else if ("icons".equals(targetType)) {
            fileType = DownloadFileType.FILE_ICON;
        } else if ("widget@baidu_input".equals(targetType)) {
            fileType = DownloadFileType.FILE_INPUT;
        }
        return fileType;
    }

    /**
     * 添加主题下载
     */
    public static void addThemeDownload(final Context context, String fromPositionId,
                                        String downloadUrl, final String themeName, String themeId, final String targetType, int resAttr, final int themeAttr) {
        // With a null URL nothing is queued and no statistics are sent.
        if (downloadUrl != null) {
            // The thumbnail path comes from themeId, while the record id and file name come from
            // fromPositionId. For example, fromPositionId "123" is saved as "123.apt" in
            // THEME_DOWNLOAD_DIR.
            String thumbnail = ShopUtils.getThumbPath(themeId, ShopUtils.THUMB_TYPE);

            StringBuffer downloadUrlBuffer = new StringBuffer(downloadUrl);
            // Common parameters are appended only to URLs containing ".aspx" or ".ashx"; any other
            // URL is queued unchanged.
            if (downloadUrl.contains(".aspx") || downloadUrl.contains(".ashx")) {
                ThemeDataLoader.appendCommonParams(context, downloadUrlBuffer);
            }
            downloadUrl = downloadUrlBuffer.toString();

            DownloadFileType downloadFileType = toFileType(targetType);
            final BaseDownloadInfo downloadInfo = new BaseDownloadInfo(fromPositionId,
                    downloadFileType.getId(), downloadUrl, themeName,
                    ShopUtils.THEME_DOWNLOAD_DIR, fromPositionId + ".apt", thumbnail);
            // Every extra is stored as a String. The keys must match exactly what later readers of
            // these records look up.
            downloadInfo.putExtra("serThemeId", fromPositionId);
            String themeSp = String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.getSourcePosition());//主题来源
            downloadInfo.putExtra("themeSp", themeSp);
            downloadInfo.putExtra("postionType", String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionType()));
            downloadInfo.putExtra("postionTypeId", String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionTypeId()));
            downloadInfo.putExtra("ResAttributes", String.valueOf(resAttr));
            downloadInfo.putExtra("ThemeAttributes", String.valueOf(themeAttr));


            // A download statistic is submitted here only for the plain theme type; lock screen,
            // icon and input downloads get the extras but no submission.
            if (fromPositionId != null && themeSp != null) {
                if (downloadFileType == DownloadFileType.FILE_THEME) {
                    com.nd.hilauncherdev.analysis.ThemeStatistics.submitDownload(fromPositionId, themeSp, com.nd.hilauncherdev.analysis.ThemeStatistics.STAT_DOWNLOAD,
                            com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionType(), com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionTypeId(), resAttr);
                }
            }


            // The actual enqueue happens later inside ThemeDownloadTask on ThreadUtil's executor,
            // so this method returns before the task exists in any download list.
            ThreadUtil.execute(new ThemeDownloadTask(
                    downloadInfo, themeId, targetType, context, thumbnail));
        }
    }

    /**
     * 添加主题下载
     */
    public static void addDownload(final Context context, final String downloadId,
                                   String downloadUrl, final String themeName, String themeId, final String targetType) {
        // Unlike addThemeDownload, this always appends the common parameters whatever the URL's
        // extension. It also adds no statistics extras and submits no statistic.
        String thumbnail = ShopUtils.getThumbPath(themeId, ShopUtils.THUMB_TYPE);

        StringBuffer downloadUrlBuffer = new StringBuffer(downloadUrl);
        ThemeDataLoader.appendCommonParams(context, downloadUrlBuffer);

        downloadUrl = downloadUrlBuffer.toString();
        DownloadFileType downloadFileType = toFileType(targetType);
        final BaseDownloadInfo downloadInfo = new BaseDownloadInfo(downloadId,
                downloadFileType.getId(), downloadUrl, themeName,
                ShopUtils.THEME_DOWNLOAD_DIR, downloadId + ".apt", thumbnail);

        ThreadUtil.execute(new ResDownloadTask(downloadInfo,
                themeId, targetType, context));
    }

    /**
     * Non-null once bindDownloadService has run and until unbindDownloadService clears it; it
     * doubles as the ServiceConnection passed to bindService.
     */
    private static DownloadInfoManager infoManager;

    /**
     * A second call while infoManager is set does nothing, so binding happens at most once until
     * an unbind. Exceptions are printed, not rethrown.
     */
    public static void bindDownloadService(Context context) {
        if (infoManager == null) {
            try {
                infoManager = new DownloadInfoManager(context);
                Intent intent = new Intent(context,
                        DownloadServerService.class);
                context.bindService(intent, infoManager,
                        Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Silently ignores a null record or an unbound state; callers get no signal that nothing was
     * queued.
     */
    public static void addDownloadTask(BaseDownloadInfo downloadInfo) {
        if (downloadInfo != null && infoManager != null)
            infoManager.addDownload(downloadInfo);
    }

    /**
     * infoManager is cleared only after unbindService returns normally; if it throws, the field
     * stays set and a later bind is skipped.
     */
    public static void unbindDownloadService(Context context) {
        if (infoManager != null) {
            try {
                context.unbindService(infoManager);
                infoManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加主题包下载
     */
    public static void addThemeSeriesDownload(final Context context,
                                              final ThemeSeriesInfo themeSeriesInfo) {
        // A null series, a null theme list or an empty theme list queues nothing and sends no
        // statistics.
        if (themeSeriesInfo != null && themeSeriesInfo.getThemeList() != null
                && themeSeriesInfo.getThemeList().size() > 0) {
            // For series id "s1" the thumbnail is THEME_SERIES_DIR + "s1/thumbnail.b".
            String thumbnail = LauncherPaths.THEME_SERIES_DIR
                    + themeSeriesInfo.getId() + "/thumbnail.b";

            // The parent record uses a fixed URL and the file name "list.apt"; the themes
            // themselves are downloaded through the child records attached below.
            final BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                    themeSeriesInfo.getId(),
                    DownloadFileType.FILE_THEME_SERIES.getId(),
                    "http://download.example", themeSeriesInfo.getName(),
                    ShopUtils.THEME_DOWNLOAD_DIR, "list.apt", thumbnail);

            // A series type of 0 selects RES_ATTR_SERIES_DEFAULT, and any other type keeps
            // RES_ATTR_SERIES. The chosen value goes on the parent and on every child.
            int resAttr = com.nd.hilauncherdev.analysis.ThemeStatistics.RES_ATTR_SERIES;
            if (themeSeriesInfo.getSeriesType() == 0) {
                resAttr = com.nd.hilauncherdev.analysis.ThemeStatistics.RES_ATTR_SERIES_DEFAULT;
            }

            downloadInfo.putExtra("serThemeId",
                    themeSeriesInfo.getId());

            String themeSp = String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics
                    .getSourcePosition());//主题来源
            downloadInfo.putExtra("themeSp", themeSp);

            //统计项
            downloadInfo.putExtra("postionType", String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionType()));
            downloadInfo.putExtra("postionTypeId", String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionTypeId()));
            downloadInfo.putExtra("ResAttributes", String.valueOf(resAttr));

            //主题包名
            downloadInfo.putExtra("seriesName", themeSeriesInfo.getName());

            //主题包角标名
            downloadInfo.putExtra("seriesMarkName", themeSeriesInfo.getMarkName());

            //主题包描述
            downloadInfo.putExtra("seriesDesc", themeSeriesInfo.getDesc());


            if (themeSeriesInfo.getId() != null && themeSp != null) {
                // Unlike the per-theme path, this uses submitTypedDownload with the fixed type
                // argument 36, and only when the series id is non-null.
                com.nd.hilauncherdev.analysis.ThemeStatistics.submitTypedDownload(themeSeriesInfo.getId(), 36,
                        themeSp, com.nd.hilauncherdev.analysis.ThemeStatistics.STAT_DOWNLOAD,
                        com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionType(), com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionTypeId(), resAttr);
            }


            ArrayList<BaseDownloadInfo> downloadSeriesUrlList = new ArrayList<BaseDownloadInfo>();
            // Each child is saved under a folder named after the series. For series "s1" and child
            // "t7", the file is THEME_SERIES_DIR + "s1/t7.apt". Its thumbnail comes from the
            // child's resId, not its id.
            for (int i = 0; i < themeSeriesInfo.getThemeList().size(); i++) {
                ThemeItem themeInfo = themeSeriesInfo.getThemeList()
                        .get(i);

                String downloadUrl = themeInfo.getDownloadUrl();

                StringBuffer downloadUrlBuffer = new StringBuffer(downloadUrl);
                if (downloadUrl.contains(".aspx")
                        || downloadUrl.contains(".ashx")) {
                    ThemeDataLoader.appendCommonParams(context, downloadUrlBuffer);
                }
                downloadUrl = downloadUrlBuffer.toString();

                String themeThumbnail = ShopUtils.getThumbPath(
                        themeInfo.getResId(), ShopUtils.THUMB_TYPE);

                BaseDownloadInfo downloadSeriesInfo = new BaseDownloadInfo(
                        themeInfo.getId(),
                        DownloadFileType.FILE_THEME.getId(), downloadUrl,
                        themeInfo.getName(),
                        LauncherPaths.THEME_SERIES_DIR
                                + themeSeriesInfo.getId() + "/",
                        themeInfo.getId() + ".apt", themeThumbnail);

                downloadSeriesInfo.putExtra("serThemeId",
                        themeInfo.getId());

                // Every child gets the fixed SP_SERIES_ITEM source, not the parent's source
                // position. The position type and id still come from the current ThemeStatistics
                // values.
                String themeSpSub = String
                        .valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.SP_SERIES_ITEM);//主题来源
                downloadSeriesInfo.putExtra("themeSp",
                        themeSpSub);

                //子主题下载信息的统计
                downloadSeriesInfo.putExtra("postionType", String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionType()));
                downloadSeriesInfo.putExtra("postionTypeId", String.valueOf(com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionTypeId()));
                downloadSeriesInfo.putExtra("ResAttributes", String.valueOf(resAttr));


                // Child statistics are submitted during the loop, before the series task has
                // queued anything.
                if (themeInfo.getId() != null && themeSpSub != null) {
                    com.nd.hilauncherdev.analysis.ThemeStatistics.submitDownload(themeInfo.getId(),
                            themeSpSub, com.nd.hilauncherdev.analysis.ThemeStatistics.STAT_DOWNLOAD,
                            com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionType(), com.nd.hilauncherdev.analysis.ThemeStatistics.getPositionTypeId(), resAttr);
                }

                downloadSeriesUrlList.add(downloadSeriesInfo);
            }
            // The children ride on the parent record; ThemeSeriesDownloadTask receives only the
            // parent plus the series info.
            downloadInfo.setSubDownloadList(downloadSeriesUrlList);

            ThreadUtil.execute(new ThemeSeriesDownloadTask(
                    downloadInfo, themeSeriesInfo, context, thumbnail));
        }
    }

    /**
     * isWallpaper selects which cached image becomes the thumbnail: previewUrl when true, thumbUrl
     * when false.
     */
    public static void addVideoWallpaperDownload(Context context, VideoPaperBean typeInfo, boolean isWallpaper) {
        if (typeInfo != null) {
            // 1.获取缩略图缓存地址

            String thumbnailLocal = "";
            // The disk cache lookup is wrapped so any failure there only leaves thumbnailLocal
            // unchanged.
            try {
                if (isWallpaper) {
                    File thumbnailCacheFile = ImageLoader.getInstance().getDiskCache().get(typeInfo.previewUrl);
                    if (thumbnailCacheFile != null && thumbnailCacheFile.exists()) {
                        thumbnailLocal = ImageLoader.getInstance().getDiskCache().get(typeInfo.previewUrl).getAbsolutePath();
                    }
                } else {
                    File thumbnailCacheFile = ImageLoader.getInstance().getDiskCache().get(typeInfo.thumbUrl);
                    if (thumbnailCacheFile != null && thumbnailCacheFile.exists()) {
                        thumbnailLocal = ImageLoader.getInstance().getDiskCache().get(typeInfo.thumbUrl).getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 缩略图
            String thumbnail = "drawable:downloadmanager_wallpaper_icon";
            // The cached path replaces the drawable reference only when FileUtil.exists confirms
            // it.
            if (FileUtil.exists(thumbnailLocal)) {
                thumbnail = thumbnailLocal;
            }
            // 初始化数据
            final BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                    typeInfo.id + "_" + typeInfo.typeId,
                    DownloadFileType.FILE_VIDEO_PAPER.getId(),
                    typeInfo.videoUrl, typeInfo.name,
                    VideoPaperUtil.getVideoDir(), typeInfo.id + "_" + typeInfo.typeId, thumbnail);

            // 2.把整个bean转json存进去
            downloadInfo.putExtra("videoPaperBean", VideoPaperUtil.toJson(typeInfo).toString());

            // 3.统计
            String themeSp = String.valueOf(ResStatistics.getSourcePosition());// 主题来源
            downloadInfo.putExtra("serThemeId", typeInfo.id);
            downloadInfo.putExtra("themeSp", themeSp);
            downloadInfo.putExtra("postionType",
                    String.valueOf(ResStatistics.getPositionType()));
            downloadInfo.putExtra(
                    "postionTypeId",
                    String.valueOf(ResStatistics.getPositionTypeId()));
            // This statistic is submitted on every call, with no null checks, using the fixed type
            // argument 71 and RES_ATTR_VIDEO_PAPER.
            ResStatistics.submitTypedDownload(typeInfo.id, 71, themeSp, ResStatistics.STAT_DOWNLOAD,
                    ResStatistics.getPositionType(), ResStatistics.getPositionTypeId(), ResStatistics.RES_ATTR_VIDEO_PAPER);
            // 4.添加子数据
            ArrayList<BaseDownloadInfo> downloadSeriesUrlList = new ArrayList<BaseDownloadInfo>();
            // 预览图
            downloadSeriesUrlList.add(new BaseDownloadInfo("preview_"
                    + typeInfo.id + "_" + typeInfo.typeId,
                    DownloadFileType.FILE_VIDEO_PAPER.getId(),
                    typeInfo.previewUrl, typeInfo.name,
                    VideoPaperUtil.getWallpaperDir(), "wallpaper_" + typeInfo.id
                    + "_" + typeInfo.typeId, thumbnail));
            // 动态视频
            downloadSeriesUrlList.add(new BaseDownloadInfo("video_"
                    + typeInfo.id + "_" + typeInfo.typeId,
                    DownloadFileType.FILE_VIDEO_PAPER.getId(),
                    typeInfo.videoUrl, typeInfo.name,
                    VideoPaperUtil.getVideoDir(), typeInfo.id + "_" + typeInfo.typeId, thumbnail));
            // Both children are attached before the task is handed to the executor, so
            // VideoPaperDownloadTask sees the complete list.
            downloadInfo.setSubDownloadList(downloadSeriesUrlList);

            ThreadUtil.execute(new VideoPaperDownloadTask(context, downloadInfo));
        }
    }
}
