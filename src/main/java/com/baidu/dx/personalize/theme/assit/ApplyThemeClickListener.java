/*
 * Applies a theme when the apply dialog's confirm button is clicked, then decides what to open
 * next. The choice depends on three checks made on each click: whether the theme folder holds a
 * lock-screen wallpaper file, whether the live-wallpaper package is installed, and a
 * launcher-channel test. For lock-screen themes, the theme name and folder are first saved through
 * LiveThemeHelper.saveCurrentThemeInfo. The code then either brings up the launcher activity or
 * starts the live-wallpaper setting guide. Any other theme is applied, and the hosting activity
 * may be closed.
 */
package com.baidu.dx.personalize.theme.assit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ChannelLauncher;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.PackageNames;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.baidu.dx.personalize.theme.ThemeManager;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;

final class ApplyThemeClickListener implements View.OnClickListener 
{
    final Context context;
    final boolean isLiveTheme;
    /**
     * Honoured only when the theme has no lock-screen wallpaper and the context is an Activity.
     */
    final boolean finishActivity;
    final String themeName;

    ApplyThemeClickListener(String themeName, Context context, boolean isLiveTheme, boolean finishActivity)
    {
        this.themeName = themeName;
        this.context = context;
        this.isLiveTheme = isLiveTheme;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(View view)
    {
        boolean hasLockscreenWallpaper = LiveThemeHelper.hasLockscreenWallpaper(themeName);
        boolean hasSettingGuide = IntentUtils.isAppInstalled(context, PackageNames.LIVE_WALLPAPER);
        boolean isTheteOnlyInLauncherChannel = ChannelLauncher.isLauncherChannel(context, PackageNames.LAUNCHER, PackageNames.LIVE_WALLPAPER);
        if (hasLockscreenWallpaper)
        {
            ThemeInfo themeInfo = ThemeRepository.findThemeById(themeName);
            // The saved path uses the repository's dirName, not the space-to-underscore form of
            // themeName that hasLockscreenWallpaper builds.
            LiveThemeHelper.saveCurrentThemeInfo(themeInfo.name, LauncherPaths.THEMES_DIR + themeInfo.dirName);
            if (hasSettingGuide)
            {
                // The live flag reaches applyThemeDefault as true only on this branch, where both
                // checks hold. The two other lock-screen branches pass false.
                if (isTheteOnlyInLauncherChannel && isLiveTheme)
                {
                	ThemeManager.applyThemeDefault(context, themeName, false, isLiveTheme, true);
                    Intent launcherIntent = new Intent();
                    launcherIntent.setClassName(context, "com.nd.hilauncherdev.launcher.Launcher");
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launcherIntent);
                }
                else
                {
                	ThemeManager.applyThemeDefault(context, themeName, false, false, true);
                    // The guide takes its theme_path from ThemeConfig's current theme id, not from
                    // themeName.
                    LiveThemeHelper.startSettingGuide(context);
                }
            }
            else
            {
            	// Without the live-wallpaper package installed, no guide can run, so the launcher
            	// activity is opened instead.
            	ThemeManager.applyThemeDefault(context, themeName, false, false, true);
                Intent launcherIntent = new Intent();
                launcherIntent.setClassName(context, "com.nd.hilauncherdev.launcher.Launcher");
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcherIntent);
            }
        }
        else
        {
        	ThemeManager.applyThemeDefault(context, themeName, false, isLiveTheme, true);
            // Only this branch can finish the activity. The lock-screen branches leave it open
            // whatever finishActivity says.
            if ((context instanceof Activity) && finishActivity)
            {
                ((Activity) context).finish();
            }
        }
    }
}
