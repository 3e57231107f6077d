package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Opens the screen behind a personal-centre settings row (rows 0 to 8, in the order they are added). */
class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalCenterSettingActivity activity;

    SettingItemClickListener(PersonalCenterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String target;
        switch (position) {
        case 0: // theme
            target = "com.nd.hilauncherdev.theme.localtheme.LocalThemeManagerActivity";
            break;
        case 1: // wallpaper
            target = "com.nd.hilauncherdev.wallpaper.autochange.WallpaperSettingActivity";
            break;
        case 3: // feedback mails: the replies to the user's feedback
            target = "com.nd.hilauncherdev.widget.feedback.FeedbackReplyActivity";
            break;
        case 6: // user feedback
            target = "com.daldato.dxhome.feedback.FeedbackActivity";
            break;
        case 7: // rating: this app's page in the app market
            ActivityHelper.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            return;
        case 2: // desktop
        case 4: // home shell
            target = "com.nd.hilauncherdev.settings.HomeSettingsActivity";
            break;
        case 5: // version
        case 8: // about
            target = "com.nd.hilauncherdev.settings.AboutSettingsActivity";
            break;
        default:
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, target));
    }
}
