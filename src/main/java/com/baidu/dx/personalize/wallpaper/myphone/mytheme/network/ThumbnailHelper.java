/*
 * Two static helpers: a connectivity check and a routine that writes a fixed-size thumbnail of an
 * image file to disk. createThumbnail decodes the source, crops and scales it to 300x267, and
 * saves it in the format named by the source file's extension. It returns false on empty input, an
 * existing thumbnail, a decode failure or any exception. It closes the streams and recycles the
 * thumbnail bitmap in its finally block.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.nd.hilauncherdev.kitset.util.FileUtil;

import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缩略图创建
 */
public class ThumbnailHelper {

    private static boolean thumbnailEnabled = true;

    private static int cachedNetType = -1;

    /**
     * 检查网络状态
     */
    public synchronized static boolean isNetworkAvailable(Context context) {
        // The network counts as usable only when an active network exists and reports itself both
        // available and connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建缩略图
     */
    public static boolean createThumbnail(String sourcePath, String thumbnailPath) {
        InputStream in = null;
        OutputStream out = null;
        Bitmap bitmap = null;
        boolean empty = StringUtils.isEmpty(sourcePath);
        try {
            if (empty) {
                return false;
            }
            int width = 300;
            int height = 267;
            // The format comes from the text after the last dot, upper-cased. For "pic.jpg" this
            // gives "JPG", which is rewritten to "JPEG" so that it matches a Bitmap.CompressFormat
            // constant.
            String str = sourcePath.substring(sourcePath.lastIndexOf(".") + 1).toUpperCase();
            if (str.equals("JPG")) {
                str = "JPEG";
            }
            final String format = str;
            if (StringUtils.isEmpty(thumbnailPath)) {
                // With no target given, the thumbnail goes into a ".thumb" folder beside the
                // source file, named by FileUtil.getFileName. That folder must already exist, or
                // the FileOutputStream throws and the method returns false.
                thumbnailPath = sourcePath.substring(0, sourcePath.lastIndexOf("/")) + "/.thumb/"
                        + FileUtil.getFileName(sourcePath, true);
            }
            File file = new File(thumbnailPath);
            // An existing thumbnail is never overwritten, and in that case the result is false
            // rather than true.
            if (!file.exists()) {
                in = new FileInputStream(sourcePath);
                Bitmap sourceBitmap = BitmapFactory.decodeStream(in);
                // ThumbnailUtils.extractThumbnail scales and centre-crops to exactly 300x267. It
                // yields null when decodeStream could not read the file, which the check below
                // turns into false.
                bitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, width, height);
                // valueOf throws IllegalArgumentException for an extension with no CompressFormat
                // constant, such as "GIF". The catch block turns that into a false return.
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.valueOf(format);
                if (bitmap == null) {
                    return false;
                }
                out = new FileOutputStream(file);
                // Quality 100 is passed to the encoder.
                bitmap.compress(compressFormat, 100, out);
                out.flush();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the cropped thumbnail is recycled here, once the streams are closed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return true;
    }
}
