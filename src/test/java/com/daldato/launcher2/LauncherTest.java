package com.daldato.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void iconUpdateBroadcastReachesTheRunningLauncher() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        assertSame(launcher, Launcher.instance);

        Intent intent = new Intent(Launcher.ACTION_UPDATE_ICON_BY_CONTENT);
        intent.putExtra("update_icon_by_content_extra_pkg_name", "com.example.mail");
        intent.putExtra("update_icon_by_content_extra_class_name", "com.example.mail.Inbox");
        intent.putExtra("update_icon_by_content_extra_msg", "3");
        launcher.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        assertEquals("3", launcher.iconMessages.get(
                new ComponentName("com.example.mail", "com.example.mail.Inbox")));
        controller.destroy();
        assertNull(Launcher.instance);
    }

    @Test
    public void onlyTheFirstScreenOffTakesTheFirstPath() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(1, launcher.mScreenTimes);
    }

    @Test
    public void cellInfoIsReadFromTheNetworkOperator() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TelephonyManager tm = (TelephonyManager) launcher.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46001");
        shadowOf(tm).setNetworkOperatorName("Unicom");

        CellInfo info = new CellInfo();
        launcher.getCellInfo(info);

        assertEquals(460, info.mobileCountryCode);
        assertEquals(1, info.mobileNetworkCode);
        assertEquals("Unicom", info.operator);
    }

    @Test
    public void aUserGuideIsCountedAtMostThreeTimes() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        for (int i = 0; i < 5; i++) {
            launcher.showUserGuide("pref_userguide_edit_screen_seq");
        }
        assertEquals(3, com.daldato.launcher2.util.AppPrefs.getGuideCount(launcher,
                "pref_userguide_edit_screen_seq"));
    }

    @Test
    public void themeInfoIsRestoredFromTheSavedSettings() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        com.daldato.launcher2.util.AppPrefs.saveThemePackage(context, "com.example.theme");
        com.daldato.launcher2.util.AppPrefs.setLauncherThemeVersion(context, "2");

        Launcher.loadThemeInfoFromPreference(context);

        assertEquals("com.example.theme", ThemeState.themePackage);
        assertEquals("2", ThemeState.themeVersion);
    }

    @Test
    public void aDockShortcutStartsItsAppOnTheDockHandler() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        com.daldato.launcher2.dockbar.DXDockBarItem item = new com.daldato.launcher2.dockbar.DXDockBarItem(launcher);
        com.daldato.launcher2.workspace.ShortcutInfo info = new com.daldato.launcher2.workspace.ShortcutInfo();
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        item.setTag(info);

        new DockBarItemClickListener(launcher, item).onClick(item);
        ShadowLooper.idleMainLooper();

        assertEquals(info.intent.getComponent(), shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void aLockedFolderAsksForItsPasswordBeforeOpening() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        com.daldato.launcher2.folder.FolderInfo folder = new com.daldato.launcher2.folder.FolderInfo();
        folder.passwordLocked = true;
        folder.password = "1234";

        launcher.openFolder(new android.view.View(launcher), folder);

        org.junit.Assert.assertTrue(launcher.currentDialog.isShowing());
        assertNull(launcher.openFolder);
    }

    @Test
    public void aConfirmedLockedFolderIsNotAskedForAgain() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        com.daldato.launcher2.folder.FolderInfo folder = new com.daldato.launcher2.folder.FolderInfo();
        folder.passwordLocked = true;
        folder.password = "1234";

        new ConfirmDialogListener(launcher, new android.view.View(launcher), folder).onClick(null, 0);

        assertNull(launcher.currentDialog);
    }
}
