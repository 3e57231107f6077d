/*
 * Lets the user send a captured preview image to one of nine targets and reports usage to
 * StatsReporter under "spring". onCreate reads texts from the launcher context's resources and
 * takes the "preview" extra, using an empty string when it is absent. It then wires the nine
 * buttons and reports which of six share packages are installed. Each click looks up the target's
 * installed package through SharePackages, then shares the image, falls back to plain text, or
 * shows a toast, and finally reports the chosen target. The SMS and mail buttons instead build a
 * chooser of intents aimed at each matching package.
 */
package com.daldato.launcher.eastereggs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.SharePackages;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

public class EggsShareActivity extends Activity implements View.OnClickListener {
    private String shareTitle;
    private String shareUrl = "http://share.example/eggs-share";
    /**
     * Formatted in onCreate with shareUrl, and sent as text wherever no image can go.
     */
    private String shareBody; // 分享内容
    private String uninstallToast;
    private String previewPath;
    private String previewMissingToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = LauncherConfig.getContext();
        Resources res = context.getResources();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dxhot3_webapp_share);

        shareTitle = res.getString(R.string.egg_share_title);
        shareBody = res.getString(R.string.egg_share_others_body, shareUrl);

        // Unlike the other strings, this one comes from the activity's own resources rather than
        // the launcher context.
        uninstallToast = getString(R.string.web_app_share_uninstall_toast);
        previewMissingToast = res.getString(R.string.egg_preview_unexist);

        previewPath = getIntent().getStringExtra("preview");
        if (previewPath == null) {
            previewPath = "";
        }

        if (DebugConfig.DEBUG) {
            Log.d("EggShare", "previewPath == " + previewPath);
        }
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);
        findViewById(R.id.tencentwb).setOnClickListener(this);
        findViewById(R.id.rr).setOnClickListener(this);
        findViewById(R.id.pyq).setOnClickListener(this);
        findViewById(R.id.sms).setOnClickListener(this);
        findViewById(R.id.mail).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);

        reportInstalledApps();
    }

    /**
     * Builds one JSON object per candidate, {"share_install": <requested name>, "install":
     * <boolean>}, and sends the whole array in one report; a JSONException only drops that entry.
     */
    private void reportInstalledApps() {
        String[] packageNames = { "com.tencent.mm", // weixin
                "com.sina.weibo", // weibo
                "com.qzone", // qzone
                "com.tencent.WBlog", // tencentweibo
                "com.renren.mobile.android", "com.tencent.mobileqq" };

        JSONArray ja = new JSONArray();

        for (String sp : packageNames) {
            String packageName = SharePackages.getInstalledPackage(sp);
            JSONObject jo = new JSONObject();
            try {
                jo.put("share_install", sp);
                // isInstalled receives the name returned by getInstalledPackage, while
                // share_install records the name that was asked for.
                jo.put("install", PackageUtils.isInstalled(LauncherConfig.getContext(), packageName));
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        StatsReporter.report("spring", ja.toString());
    }

    @Override
    public void onClick(View v) {
        // packageName doubles as the value reported at the end. It stays null when the target is
        // not installed or mail finds no app, and org.json's put with a null value removes the
        // key, so the report is then "{}".
        String packageName = null;
        int was = v.getId();

        if (was == R.id.wx) {
            // weixin
            Bitmap bitmap = BitmapFactory.decodeFile(previewPath);
            packageName = SharePackages.getInstalledPackage("com.tencent.mm");
            if (packageName != null) {
                if (bitmap != null) {
                    SharePackages.shareToWeixin(this, bitmap, false);
                } else {
                    ToastUtils.showText(previewMissingToast, Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showText(uninstallToast, Toast.LENGTH_SHORT);
            }
        } else if (was == R.id.pyq) {
            // pengyouquan
            Bitmap bitmap = BitmapFactory.decodeFile(previewPath);

            packageName = SharePackages.getInstalledPackage("com.tencent.mm");
            if (packageName != null) {
                if (bitmap != null) {
                    // Same flow as the wx button; only the last argument to shareToWeixin differs,
                    // true here versus false there.
                    SharePackages.shareToWeixin(this, bitmap, true);
                } else {
                    ToastUtils.showText(previewMissingToast, Toast.LENGTH_SHORT);
                }

            } else {
                ToastUtils.showText(uninstallToast, Toast.LENGTH_SHORT);
            }
        } else if (was == R.id.sina) {
            // sina weibo
            packageName = SharePackages.getInstalledPackage("com.sina.weibo");
            shareImageTo(previewPath, packageName);
        } else if (was == R.id.qzone) {
            // qzone
            packageName = SharePackages.getInstalledPackage("com.qzone");
            shareImageTo(previewPath, packageName);
        } else if (was == R.id.tencentwb) {
            // tencent weibo
            packageName = SharePackages.getInstalledPackage("com.tencent.WBlog");
            shareImageTo(previewPath, packageName);
        } else if (was == R.id.rr) {
            // renren
            packageName = SharePackages.getInstalledPackage("com.renren.mobile.android");
            if (packageName != null) {
                if (previewPath != null || "".equals(previewPath)) {
                    File file = new File(previewPath);
                    if (file.exists()) {
                        // This target gets the image with null text, whereas shareImageTo sends
                        // shareBody along with the image; a missing file falls back to text only.
                        SharePackages.shareImage(null, Uri.fromFile(file), packageName);
                    } else {
                        SharePackages.shareText(shareBody, packageName);
                    }
                }
            } else {
                ToastUtils.showText(uninstallToast, Toast.LENGTH_SHORT);
            }
        } else if (was == R.id.qq) {
            // qq
            packageName = SharePackages.getInstalledPackage("com.tencent.mobileqq");
            shareImageTo(previewPath, packageName);
        } else if (was == R.id.sms) {
            // sms
            packageName = getString(R.string.web_app_setting_share);
            if (!shareViaSms(packageName, shareBody)) {
                ToastUtils.showText(uninstallToast, Toast.LENGTH_SHORT);
            }
            packageName = "sms";
        } else if (was == R.id.mail) {
            // mail
            Uri uri = Uri.parse("mailto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            List<ResolveInfo> activities = getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (!activities.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                for (ResolveInfo info : activities) {
                    ActivityInfo actInfo = info.activityInfo;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpg");
                    File file = new File(previewPath);
                    if (file.exists()) {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                    share.setPackage(actInfo.packageName);
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetedShareIntents.add(share);
                }
                // The first intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS, so each email package is offered once.
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0),
                        getResources().getString(R.string.egg_check_email));
                if (chooserIntent == null) {
                    return;
                }
                // Add the rest of the email intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[] {}));
                AppContext.startActivity(chooserIntent);
                packageName = "mail";
            }

        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("share_which", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.report("spring", jo.toString());
    }

    /**
     * Shows the not-installed toast when packageName is null. Otherwise it sends the image with
     * shareBody if the file exists, or shareBody alone if not; the empty path used when no preview
     * extra arrived falls through to text.
     */
    private void shareImageTo(String imagePath, String packageName) {
        File file;
        if (packageName != null) {
            if (imagePath != null || "".equals(imagePath)) {
                file = new File(imagePath);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    SharePackages.shareImage(shareBody, uri, packageName);
                } else {
                    SharePackages.shareText(shareBody, packageName);
                }
            }
        } else {
            ToastUtils.showText(uninstallToast, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns true only once a chooser has been started. The talk package decides the route:
     * getPackageInfo throws NameNotFoundException when it is absent, which leaves pInfo null and
     * selects the smsto: branch.
     */
    public boolean shareViaSms(String chooserTitle, String shareBody) {
        /* google hangout whether or not exists */
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(
                    "com.google.android.talk", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo == null) {
            Uri uri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);

            List<ResolveInfo> activities = getPackageManager()
                    .queryIntentActivities(sendIntent, 0);
            if (!activities.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                for (ResolveInfo info : activities) {
                    if (info == null) {
                        continue;
                    }
                    ActivityInfo actInfo = info.activityInfo;
                    if (actInfo == null) {
                        continue;
                    }
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    File file = new File(previewPath);
                    if (file.exists()) {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                    share.setPackage(actInfo.packageName);
                    share.putExtra("sms_body", shareBody);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetedShareIntents.add(share);
                }
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0),
                        getResources().getString(R.string.egg_check_sms));
                if (chooserIntent == null) {
                    return false;
                }
                // Add the rest of the intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[] {}));
                AppContext.startActivity(chooserIntent);
                return true;
            }
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Lists every text/plain sender and keeps only those whose package name contains the
            // talk or mms package. The text goes in both EXTRA_TEXT and "sms_body" so either kind
            // of app finds it, and no image is attached.
            List<ResolveInfo> activities = getPackageManager()
                    .queryIntentActivities(sendIntent, 0);
            if (!activities.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                for (ResolveInfo info : activities) {
                    ActivityInfo actInfo = info.activityInfo;
                    // google hangout or system mms
                    if (actInfo.packageName.contains("com.google.android.talk")
                            || actInfo.packageName.contains("com.android.mms")) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.setPackage(actInfo.packageName);
                        share.putExtra(Intent.EXTRA_TEXT, shareBody);
                        // for sms apps
                        share.putExtra("sms_body", shareBody);
                        targetedShareIntents.add(share);
                    }
                }
                // chooserTitle is used only on this route.
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), chooserTitle);
                if (chooserIntent == null) {
                    return false;
                }
                // Add the rest of the intents
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[] {}));
                AppContext.startActivity(chooserIntent);
                return true;
            }
        }
        // Reached when the query returns no activities, which makes onClick show the not-installed
        // toast.
        return false;
    }
}
