package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * One share target of the slot machine's result: an app (by package) and, for WeChat, whether the
 * image goes to a friend or to the timeline. It is enabled when the app is installed.
 */
public class ShareItem implements View.OnClickListener {

    public final boolean enabled;

    private final boolean win;
    private final int iconRes;
    private final int titleRes;
    private final String packageName;
    private final String target;
    private final Uri uri;
    private Activity activity;

    public ShareItem(boolean win, int iconRes, int titleRes, String packageName, String target, Uri uri) {
        this.win = win;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.packageName = packageName;
        this.target = target;
        this.uri = uri;
        this.enabled = isInstalled(packageName);
    }

    private static boolean isInstalled(String pkg) {
        try {
            LauncherConfig.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares through the activity, which closes once the share has started. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void bindView(TextView view) {
        view.setText(titleRes);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        view.setEnabled(enabled);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = activity != null ? activity : v.getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(win ? R.string.slot_share_win_text : R.string.slot_share_text));
        if ("com.tencent.mm.friends".equals(target)) {
            intent.setClassName(packageName, SharePackages.WECHAT_FRIENDS_UI);
        } else if ("com.tencent.mm.timeline".equals(target)) {
            intent.setClassName(packageName, SharePackages.WECHAT_TIMELINE_UI);
        } else {
            intent.setPackage(packageName);
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (activity != null) {
                activity.finish();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.slot_share_app_missing, Toast.LENGTH_SHORT).show();
        }
    }
}
