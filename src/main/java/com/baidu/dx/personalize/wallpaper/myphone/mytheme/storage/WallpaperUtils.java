/*
 * Gathers the launcher's wallpaper file handling. It lists wallpaper files in the builtin, user
 * and downloaded directories oldest first, measures the screen, applies an image file as the
 * system wallpaper, decodes downsampled bitmaps and maps the screen to a resolution code. Screen
 * measurement feeds isLargeScreen, getDoubleScreenSize, setWallpaperFromFile and
 * getScreenSizeCode, and getScreenSizeCode caches its answer in the public static screenSizeCode.
 * loadWallpaperItems ties the listings together: it removes empty downloads and copies each
 * remaining download into the wallpaper directory, so the list items point at the copy.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperDirs;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 壁纸工具类
 */
public final class WallpaperUtils {
    /**
     * 壁纸目录
     */
    public static final String wallpaperDir = LauncherPaths.getBaseDir() + "/myphone/wallpaper";
    /**
     * 滤镜目录
     */
    public static final String filtersDir = wallpaperDir + "/Filters/";

    public static List<String> listBuiltinWallpapers() {
        List<String> files = new ArrayList<String>();

        // listFiles2 always returns a list, so the result is a new list of builtin file names with
        // extensions, ordered oldest modification first.
        List<String> builtinFiles = listFiles2(getBuiltinWallpaperPath(), FileUtil.FILE_FILTER, true);
        if (builtinFiles != null) {
            files.addAll(builtinFiles);
        }
        return files;
    }

    /**
     * 读取用户壁纸列表
     */
    public static List<String> listUserWallpapers() {
        // Unlike the builtin and downloaded listings, this returns the list built by listFiles2
        // directly rather than a fresh copy.
        return listFiles2(getUserDirPath(), FileUtil.FILE_FILTER, true);
    }

    /**
     * 获取已下载壁纸列表
     */
    public static List<String> listDownloadedWallpapers() {
        List<String> files = new ArrayList<String>();

        List<String> downloadedFiles = listFiles2(getDownloadedPath(), FileUtil.FILE_FILTER, true);
        if (downloadedFiles != null) {
            files.addAll(downloadedFiles);
        }
        return files;
    }

    /**
     * 返回内置壁纸目录
     */
    public static String getBuiltinWallpaperPath() {
        return FileUtil.getDirPath(WallpaperDirs.layout);
    }

    /**
     * 下载的壁纸目录路径
     */
    public static String getDownloadedPath() {
        return FileUtil.getDirPath(WallpaperDirs.downloaded);
    }

    /**
     * 用户壁纸目录路径
     */
    public static String getUserDirPath() {
        return FileUtil.getDirPath(WallpaperDirs.user);
    }

    /**
     * 缩略图目录路径
     */
    public static String getThumbnailDirPath() {
        return FileUtil.getDirPath(WallpaperDirs.thumbnail);
    }

    /**
     * 动态壁纸目录
     */
    public static String getLivePath() {
        return FileUtil.getDirPath(WallpaperDirs.live);
    }

    /**
     * Resolves WallpaperDirs.wallpaper; loadWallpaperItems stores its display copies of downloaded
     * wallpapers in this directory.
     */
    public static String getWallpaperDirPath() {
        return FileUtil.getDirPath(WallpaperDirs.wallpaper);
    }

    /**
     * 获取屏幕宽高
     *
     * @return int[0] = screen width, int[1] = screen height
     */
    public static int[] getScreenSize(Context context) {
        // Falls back to 320x480 when no context is given. Otherwise the shorter display side
        // becomes the width and the longer side the height, so a 1280x720 landscape display yields
        // {720, 1280}.
        int[] result = new int[]{320, 480};
        if (null == context) {
            Log.e("ScreenUtil.getScreenWH",
                    "ApplicationContext is null!");
            return result;
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        boolean horizontal = false;

        // The flag is set when width is smaller than height, meaning the sides are already in
        // short-then-long order. Equal sides give the same result either way.
        if ((display.getWidth() < display.getHeight())) {
            horizontal = true;
        }
        // 较短边作为宽, 较长边作为高
        @SuppressWarnings("deprecation")
        int screenWidth = (horizontal) ? display.getWidth() : display
                .getHeight();
        @SuppressWarnings("deprecation")
        int screenHeight = (horizontal) ? display.getHeight() : display
                .getWidth();

        result[0] = screenWidth;
        result[1] = screenHeight;

        return result;
    }

    public static boolean isLargeScreen(Context context) {
        // Compares the short side, so a 480x800 screen counts as large in either orientation.
        return getScreenSize(context)[0] >= 480;
    }

    /**
     * <pre>
     *      获取双屏幕宽度
     * <pre/>
     *
     * @return int[]{screenWidth * 2, screenHeight}
     */
    public static int[] getDoubleScreenSize(Context context) {
        // A 720x1280 screen gives {1440, 1280}. setWallpaperFromFile uses this doubled width as
        // its target size when scaling.
        int[] result = getScreenSize(context);
        int[] doubleRes = new int[2];
        doubleRes[0] = 2 * result[0];
        doubleRes[1] = result[1];
        return doubleRes;
    }

    @SuppressWarnings("deprecation")
    public static void setWallpaperFromFile(Context context,
                                            String paramImageFilePath) {
        // A null or empty path returns at once, and any exception while reading or setting the
        // image is printed and swallowed without reaching the caller.
        if (paramImageFilePath != null && !paramImageFilePath.equals("")) {
            try {
                Bitmap tempBitmap = null;
                int[] srcWH = BitmapUtils.getImageSize(paramImageFilePath);
                // An image counts as large when it is wider than 960 or taller than 800 pixels.
                // Only the case of a large screen with a small image streams the file unchanged;
                // every other case decodes it with subsampling first.
                boolean isLargePic = srcWH[0] > 960 || srcWH[1] > 800;
                if (isLargeScreen(context) && isLargePic == false) {
                    // 大屏幕为了保证参数壁纸不失真，则原样设置
                    WallpaperManager manger = WallpaperManager
                            .getInstance(context);
                    FileInputStream wallpaperIn = new FileInputStream(paramImageFilePath);
                    try {
                        manger.setStream(wallpaperIn);
                    } finally {
                        wallpaperIn.close();
                    }
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    int[] dstWH = getDoubleScreenSize(context);
                    // Integer division truncates the ratios. A 3000x2000 image on a 720x1280
                    // screen (target 1440x1280) gives 2 and 1, so inSampleSize becomes 2. A ratio
                    // of 0, from an image smaller than the target, is raised to 1.
                    int ratioWidth = srcWH[0] / dstWH[0];
                    int ratioHeight = srcWH[1] / dstWH[1];
                    int ratio = Math.max(ratioWidth, ratioHeight);
                    opts.inSampleSize = 1;
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = ratio >= 1 ? ratio : 1;
                    tempBitmap = BitmapFactory.decodeFile(paramImageFilePath,
                            opts);
                    if (tempBitmap != null) {
                        tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0,
                                tempBitmap.getWidth(), tempBitmap.getHeight(),
                                null, false);
                        WallpaperManager manger = WallpaperManager
                                .getInstance(context);
                        manger.setBitmap(tempBitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            return;
    }

    /**
     * Lists the files the filter accepts, sorts them by last-modified time oldest first, and
     * returns their names with or without the extension. A missing or unreadable directory makes
     * listFiles return null, which yields an empty list.
     */
    private static List<String> listFiles2(String dir,
                                           FileFilter fileFilter, boolean withExtension) {
        File[] files = new File(dir).listFiles(fileFilter);
        List<String> list = new ArrayList<String>();

        if (files != null) {
            Arrays.sort(files, new FileTimeComparator());
            for (File file : files) {
                list.add(FileUtil.getFileName(file.getAbsolutePath(), withExtension));
            }
        }
        return list;
    }

    /**
     * 格式化存储空间大小
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        // Picks the first unit whose value is under 1024 and rounds to two decimals, half up. For
        // example, 1536 bytes gives 1.50KB and 500 gives 500.00Bytes. The size passes through
        // float first, so large sizes carry float precision.
        String fileSizeString = "";
        if ((float) fileS < 1024) {
            fileSizeString = new BigDecimal((float) fileS)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "Bytes";
        } else if ((float) fileS / 1024 < 1024) {
            fileSizeString = new BigDecimal((float) fileS / 1024).setScale(2,
                    BigDecimal.ROUND_HALF_UP) + "KB";
        } else if ((float) fileS / 1048576 < 1024) {
            fileSizeString = new BigDecimal((float) fileS / 1048576).setScale(
                    2, BigDecimal.ROUND_HALF_UP) + "MB";
        } else if ((float) fileS / 1073741824 < 1024) {
            fileSizeString = new BigDecimal((float) fileS / 1073741824)
                    .setScale(2, BigDecimal.ROUND_HALF_UP) + "GB";
        } else {
            // Sizes of 1024 GB and above are all shown in TB, since there is no larger unit.
            float integer = (float) fileS / 1073741824;
            fileSizeString = new BigDecimal(
                    integer / 1024).setScale(2, BigDecimal.ROUND_HALF_UP) + "TB";
        }
        return fileSizeString;
    }

    /**
     * 文件的最后写操作时间比较器
     */
    static class FileTimeComparator implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLastModified((File) lhs, (File) rhs);
        }

        public int compareLastModified(File file1, File file2) {
            // Returns only the sign of the long difference, so it never has to be narrowed to an
            // int. Equal times compare as 0, and Arrays.sort keeps ties in their listed order
            // because it is stable for objects.
            long lm = file1.lastModified() - file2.lastModified();
            if (lm > 0)
                return 1;
            else if (lm == 0)
                return 0;
            else
                return -1;
        }

        @Override
        public boolean equals(Object object) {
            return true;
        }
    }

    public static Bitmap decodeSampledBitmap(Uri uri, Context context,
                                             int dstWidth, int dstHeight) throws Exception {
        Bitmap bitmap = null;
        if (uri == null)
            return bitmap;
        try {
            ContentResolver resolver = context.getContentResolver();
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (uri.toString().startsWith("content://")) {
                InputStream boundsIn = resolver.openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(boundsIn, null, options);
                } finally {
                    if (boundsIn != null) {
                        boundsIn.close();
                    }
                }
            } else {
                BitmapFactory.decodeFile(uri.toString(), options);
            }
            int curWidth = options.outWidth;
            int curHeight = options.outHeight;

            int sampleSize = 1;
            // A wider-than-tall image compares its width with dstWidth; otherwise height is
            // compared with dstHeight, and the result is rounded to the nearest integer. A
            // 4000x3000 image with dstWidth 1000 gives 4, while 1400x1000 gives 1.4, rounded to 1.
            // Ratios under 0.5 round to 0 and are raised to 1.
            if (curWidth > curHeight) {
                sampleSize = Math.round((float) curWidth / dstWidth);
            } else {
                sampleSize = Math.round((float) curHeight / dstHeight);
            }
            if (sampleSize == 0) {
                sampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            // The stream is opened again because the bounds pass consumed and closed the first
            // one.
            if (uri.toString().startsWith("content://")) {
                InputStream contentIn = resolver.openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(contentIn, null, options);
                } finally {
                    if (contentIn != null) {
                        contentIn.close();
                    }
                }
            } else {
                File avatar = new File(uri.toString());
                FileInputStream fileIn = new FileInputStream(avatar);
                try {
                    bitmap = BitmapFactory.decodeStream(fileIn, null, options);
                } finally {
                    fileIn.close();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取已下载壁纸的列表项
     */
    public static ArrayList<WallpaperItem> loadWallpaperItems() {
        // Builds one item per downloaded file. A broken download is deleted together with its
        // same-named file in the wallpaper directory. Otherwise the item shows the copy in the
        // wallpaper directory, creating that copy when it is not already listed, and keeps the
        // download as sourcePath.
        ArrayList<WallpaperItem> dataList = new ArrayList<WallpaperItem>();
        String userWallpaperDirPath = getWallpaperDirPath();
        List<String> curUserWPS = FileUtil.listFileNames(userWallpaperDirPath, FileUtil.FILE_FILTER, true);
        String downloadWallpaperPath = getDownloadedPath();
        List<String> fileList = listDownloadedWallpapers();
        for (String fileName : fileList) {
            String downWallpaperPath = downloadWallpaperPath + "/" + fileName;
            // File.length returns 0 for a missing file as well as an empty one, so both are
            // treated as a broken download.
            if (new File(downWallpaperPath).length() == 0) {
                FileUtil.deleteFile(downWallpaperPath);
                FileUtil.deleteFile(userWallpaperDirPath + "/" + fileName);
            } else {
                WallpaperItem item = new WallpaperItem();
                if (curUserWPS.contains(fileName)) {
                    item.displayPath = userWallpaperDirPath + "/" + fileName;
                } else {
                    item.displayPath = null;
                    String userWallpaperPath = userWallpaperDirPath + "/"
                            + fileName;
                    // A destination named default_wallpaper.jpg, matched case-insensitively, is
                    // deleted before the copy is made.
                    if ("default_wallpaper.jpg".equalsIgnoreCase(fileName)) {
                        FileUtil.deleteFile(userWallpaperPath);
                    }
                    // If copying fails, the item falls back to displaying the downloaded file
                    // itself.
                    if (FileUtil.copyFile(downWallpaperPath,
                            userWallpaperPath)) {
                        item.displayPath = userWallpaperPath;
                    } else {
                        item.displayPath = downWallpaperPath;
                    }
                }
                // path always equals displayPath, and the shown size is measured on the downloaded
                // source, not the copy.
                item.path = item.displayPath;
                item.sourcePath = downWallpaperPath;
                item.size = formatFileSize(new File(item.sourcePath).length());
                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * 根据屏幕分辨率获取对应的设备code
     */
    public static String screenSizeCode = null;

    /**
     * Returns the cached code once set; it is never cleared, so later calls ignore any change in
     * the screen. A short side of 480 or less stays at 480x800 (code 23), and 481 to 719 maps to
     * 960x800 (35). 720 to 1279 maps to 1440x1280 (44), and 1280 or more uses the normalized
     * DisplayUtils size.
     */
    public static String getScreenSizeCode(Context context) {
        if (screenSizeCode != null) {
            return screenSizeCode;
        }
        String currentScreenSize = "480x800";
        int[] screenWH = getScreenSize(context);
        if (screenWH[0] > 480) {
            int[] px = normalizeResolution(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
            if (screenWH[0] < 720) {
                currentScreenSize = "960x800";
            } else if (screenWH[0] < 1280) {
                currentScreenSize = "1440x1280";
            } else {
                currentScreenSize = px[0] + "x" + px[1];
            }
        }
        // A size string found in the table is replaced by its numeric code. A string with no entry
        // becomes the code itself, so the caller receives the resolution text.
        if ("320x480".equals(currentScreenSize)) {
            screenSizeCode = "1";
        } else if ("240x320".equals(currentScreenSize)) {
            screenSizeCode = "2";
        } else if ("480x640".equals(currentScreenSize)) {
            screenSizeCode = "5";
        } else if ("640x480".equals(currentScreenSize)) {
            screenSizeCode = "6";
        } else if ("480x320".equals(currentScreenSize)) {
            screenSizeCode = "7";
        } else if ("176x220".equals(currentScreenSize)) {
            screenSizeCode = "10";
        } else if ("240x400".equals(currentScreenSize)) {
            screenSizeCode = "11";
        } else if ("352x416".equals(currentScreenSize)) {
            screenSizeCode = "12";
        } else if ("60x60".equals(currentScreenSize)) {
            screenSizeCode = "20";
        } else if ("320x20".equals(currentScreenSize)) {
            screenSizeCode = "21";
        } else if ("320x91".equals(currentScreenSize)) {
            screenSizeCode = "22";
        } else if ("480x800".equals(currentScreenSize)) {
            screenSizeCode = "23";
        } else if ("800x480".equals(currentScreenSize)) {
            screenSizeCode = "31";
        } else if ("480x720".equals(currentScreenSize)) {
            screenSizeCode = "32";
        } else if ("360x640".equals(currentScreenSize)) {
            screenSizeCode = "33";
        } else if ("640x360".equals(currentScreenSize)) {
            screenSizeCode = "34";
        } else if ("960x800".equals(currentScreenSize)) {
            screenSizeCode = "35";
        } else if ("480x854".equals(currentScreenSize)) {
            screenSizeCode = "36";
        } else if ("960x854".equals(currentScreenSize)) {
            screenSizeCode = "37";
        } else if ("320x240".equals(currentScreenSize)) {
            screenSizeCode = "38";
        } else if ("1024x768".equals(currentScreenSize)) {
            screenSizeCode = "39";
        } else if ("640x960".equals(currentScreenSize)) {
            screenSizeCode = "40";
        } else if ("1024x1024".equals(currentScreenSize)) {
            screenSizeCode = "41";
        } else if ("1080x960".equals(currentScreenSize)) {
            screenSizeCode = "42";
        } else if ("1280x960".equals(currentScreenSize)) {
            screenSizeCode = "43";
        } else if ("1440x1280".equals(currentScreenSize)) {
            screenSizeCode = "44";
        } else if ("1600x1280".equals(currentScreenSize)) {
            screenSizeCode = "45";
        } else if ("2048x2048".equals(currentScreenSize)) {
            screenSizeCode = "46";
        } else if ("540x960".equals(currentScreenSize)) {
            screenSizeCode = "47";
        } else if ("720x1280".equals(currentScreenSize)) {
            screenSizeCode = "48";
        } else if ("800x1280".equals(currentScreenSize)) {
            screenSizeCode = "49";
        } else if ("640x1136".equals(currentScreenSize)) {
            screenSizeCode = "50";
        } else if ("750x1334".equals(currentScreenSize)) {
            screenSizeCode = "51";
        } else if ("1080x1920".equals(currentScreenSize)) {
            screenSizeCode = "52";
        } else if ("1242x2208".equals(currentScreenSize)) {
            screenSizeCode = "53";
        } else {
            screenSizeCode = currentScreenSize;
        }
        return screenSizeCode;
    }

    /**
     * 解决部分机型的分辨率不准确
     */
    public static int[] normalizeResolution(int[] px) {
        // Null or short arrays yield a new {320, 480}; otherwise the given array is changed in
        // place and returned. Heights 1184, 1208 and 1280 become 1280, and a width of 768 is
        // raised to 800. Heights 1776 and 1920 become 720x1280 whatever the width, so {1080, 1920}
        // returns {720, 1280}.
        if (px == null || px.length < 2) {
            px = new int[]{320, 480};
            return px;
        }
        if (px[1] == 1184 || px[1] == 1280 || px[1] == 1208) {
            px[1] = 1280;
            if (px[0] == 768) {
                px[0] = 800;
            }
        } else if (px[1] == 1776) {
            px[0] = 720;
            px[1] = 1280;
        } else if (px[1] == 1920) {
            px[0] = 720;
            px[1] = 1280;
        }
        return px;
    }

    /**
     * 解决部分机型的分辨率不准确
     */
    public static int[] normalizeResolution(int width, int height) {
        // Wraps the two values in a new array, so the in-place change never touches a caller's
        // array.
        return normalizeResolution(new int[]{width, height});
    }
}
