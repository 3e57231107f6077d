package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The social apps that results can be shared to. */
public class SharePackages {

    static final String WEIBO = "com.sina.weibo";
    static final String QZONE = "com.qzone";
    static final String WECHAT = "com.tencent.mm";
    static final String WECHAT_FRIENDS_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /** The first installed package whose name starts with {@code prefix}, or null. */
    public static String getInstalledPackage(String prefix) {
        for (PackageInfo info : LauncherConfig.getContext().getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(prefix)) {
                return info.packageName;
            }
        }
        return null;
    }

    public static String getWeiboPackage() {
        return installedOr(WEIBO);
    }

    public static String getQzonePackage() {
        return installedOr(QZONE);
    }

    public static String getWechatPackage() {
        return installedOr(WECHAT);
    }

    /** Sends the image, with the text when there is one, to the app. */
    public static void shareImage(String text, Uri image, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.setPackage(packageName);
        AppContext.startActivity(intent);
    }

    public static void shareText(String text, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        AppContext.startActivity(intent);
    }

    /** Sends the picture to a WeChat friend, or to the WeChat moments when {@code timeline}. */
    public static void shareToWeixin(Activity activity, Bitmap bitmap, boolean timeline) {
        File file = new File(activity.getCacheDir(), "share_weixin.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setClassName(WECHAT, timeline ? WECHAT_TIMELINE_UI : WECHAT_FRIENDS_UI);
        activity.startActivity(intent);
    }

    public static String getWeiboEntry() {
        return shareEntry(WEIBO);
    }

    public static String getQzoneEntry() {
        return shareEntry(QZONE);
    }

    public static String getWechatEntry() {
        return shareEntry(WECHAT);
    }

    /** The class of the package's screen that takes a shared picture, null when the app is not there. */
    private static String shareEntry(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(packageName);
        java.util.List<android.content.pm.ResolveInfo> found = LauncherConfig.getContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        return found == null || found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    private static String installedOr(String prefix) {
        String pkg = getInstalledPackage(prefix);
        return pkg != null ? pkg : prefix;
    }
}
