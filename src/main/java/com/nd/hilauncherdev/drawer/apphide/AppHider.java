package com.nd.hilauncherdev.drawer.apphide;

import android.content.Intent;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.List;

/**
 * Hiding apps from the drawer: the user picks them in the app chooser (hide mode), and the picked
 * apps are marked hidden in the drawer's table and taken out of the drawer.
 */
public class AppHider {

    public static final int REQUEST_HIDE_APPS = 2010;

    /** Opens the chooser in hide mode; from tells where the user came from (e.g. "fromdraw"). */
    public static void start(String from) {
        Launcher launcher = ThemeDataManager.getLauncher();
        if (launcher == null)
            return;
        Intent intent = new Intent(launcher, AppChooseDialogActivity.class);
        intent.putExtra("hideflag", true);
        intent.putExtra("title", launcher.getString(R.string.drawer_menu_hide_app));
        intent.putExtra("from", from);
        ActivityHelper.startActivityForResultSafely(launcher, intent, REQUEST_HIDE_APPS);
    }

    /** The chooser's result: hides the picked apps ("result", a list of SerializableAppInfo). */
    public static void onResult(Launcher launcher, Intent data) {
        List apps = (List) data.getSerializableExtra("result");
        if (apps == null || apps.isEmpty())
            return;
        DrawerAppRemover.removeApps(launcher, apps);
        if (launcher.drawerView instanceof DrawerMainView) {
            for (Object app : apps) {
                ShortcutInfo info = (ShortcutInfo) app;
                if (info.componentName != null)
                    ((DrawerMainView) launcher.drawerView).removePackage(info.componentName.getPackageName());
            }
        }
    }
}
