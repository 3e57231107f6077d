package com.daldato.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;

import com.daldato.launcher2.dockbar.PickDockbarAppActivity;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickAndThemeTest {

    @Test
    public void aPickedExtraWidgetAnswersWithItsKindAndTheWidgetId() {
        ArrayList<AppWidgetProviderInfo> infos = new ArrayList<AppWidgetProviderInfo>();
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.daldato.dxhome", "XXX.YYY");
        clock.label = "Clock";
        infos.add(clock);
        ArrayList<Bundle> extras = new ArrayList<Bundle>();
        Bundle kind = new Bundle();
        kind.putString("dx_extra_widget", "18");
        extras.add(kind);
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
                .putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, infos)
                .putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, extras);
        DXWidgetPickActivity picker = Robolectric.buildActivity(DXWidgetPickActivity.class, intent).setup().get();

        int clockAt = 0;
        android.widget.ListAdapter rows = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        while (!"Clock".equals(((com.daldato.launcher2.android.PickerItem) rows.getItem(clockAt)).label)) {
            clockAt++;
        }
        picker.onClick(null, clockAt);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("18", result.getStringExtra("dx_extra_widget"));
        assertEquals(7, result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void anAppliedThemeClearsTheFailureMarkAndIsKept() throws Exception {
        // launcher2's icon helpers read its application; an earlier version's, so none runs here.
        java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new LauncherApplication(), org.robolectric.RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        SharedPreferences prefs = launcher.getSharedPreferences(launcher.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_change_theme", true).commit();
        launcher.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("theme_package", "com.example.theme").commit();

        new ApplyThemeReceiver(launcher).onReceive(launcher, new Intent());

        assertFalse(prefs.getBoolean("is_change_theme", true));
        assertEquals("com.example.theme", ThemeState.themePackage);
        ThemeState.themePackage = null;
    }

    @Test
    public void aReloadWaitsWhileTheWorkspaceIsBusy() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        LauncherHandler handler = new LauncherHandler(launcher);
        launcher.mWorkspaceBusy = true;
        launcher.workspaceLoading = false;

        handler.handleMessage(Message.obtain(handler, 1015));

        assertTrue(launcher.mHandler.hasMessages(1015));
        assertFalse(launcher.workspaceLoading);
    }

    @Test
    public void theWidgetButtonOffersTheLaunchersOwnWidgetsWithANewId() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        int next = launcher.widgetIdAllocator.nextId() + 1;
        AddingPageActivity page = Robolectric.buildActivity(AddingPageActivity.class).setup().get();

        page.findViewById(com.daldato.dxhome.R.id.add_dxwidget_btn).performClick();

        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(DXWidgetPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(next, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(pick.getParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO).size() >= 11);
    }

    @Test
    public void aChosenSlideEffectIsStoredInTheSettings() {
        ThemeManageActivity screen = Robolectric.buildActivity(ThemeManageActivity.class).setup().get();

        new DesktopEffectDialogListener(screen).onClick(null, 1);

        assertEquals(screen.effectKeys[1], screen.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("pref_key_desktop_effects", null));
    }

    /** launcher2's application with just its icons and model: its start-up asks for a service by an implicit intent. */
    public static class IconsApplication extends LauncherApplication {
        @Override
        public void onCreate() {
            iconCache = IconCache.getInstance(this);
            model = new LauncherModel(this, iconCache);
        }

        @Override
        public void onTerminate() {
        }
    }

    @Test
    @Config(application = IconsApplication.class)
    public void theDockAppPickerOffersTheAppListedAfterTheLauncherItself() {
        Robolectric.setupContentProvider(DXHomeLauncherProvider.class, "com.daldato.dxhome.settings");
        Intent launchers = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : new String[] {RuntimeEnvironment.getApplication().getPackageName(), "com.example.notes"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = pkg;
            info.nonLocalizedLabel = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launchers, info);
        }
        PickDockbarAppActivity picker = Robolectric.buildActivity(PickDockbarAppActivity.class,
                new Intent().putExtra("index", 2)).setup().get();

        android.widget.ListView rows = picker.findViewById(android.content.res.Resources.getSystem()
                .getIdentifier("select_dialog_listview", "id", "android"));
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));

        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), picked.getComponent());
        assertEquals(2, picked.getIntExtra("index", -1));
    }
}
