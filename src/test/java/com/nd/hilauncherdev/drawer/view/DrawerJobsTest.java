package com.nd.hilauncherdev.drawer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.drawer.apphide.AppHideSettingActivity;
import com.nd.hilauncherdev.drawer.apphide.AppHider;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The drawer's sort menu, hidden apps and new folders, on a home screen with two apps. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    @After
    public void endAnimations() throws Exception {
        BackgroundWork.settle();
        ValueAnimator.clearAllAnimations();
    }

    private static void install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = info.activityInfo.applicationInfo;
        Shadows.shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private static DrawerMainView drawer(Launcher launcher) {
        DrawerMainView drawer = (DrawerMainView) launcher.drawerView;
        ShadowLooper.idleMainLooper();
        drawer.flushPendingList();
        return drawer;
    }

    private static String title(Object item) {
        return String.valueOf(item instanceof FolderInfo ? ((FolderInfo) item).title : ((ShortcutInfo) item).title);
    }

    private static List<String> titles(List items) {
        List<String> titles = new ArrayList<String>();
        for (Object item : items) {
            titles.add(title(item));
        }
        return titles;
    }

    private static Launcher start() {
        install("com.example.apple", "Apple");
        install("com.example.zebra", "Zebra");
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @Test
    public void theSortMenuOrdersTheAppsByName() {
        DrawerMainView drawer = drawer(start());
        drawer.showSortMenu();
        ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_screen_effects_layout_listview);
        assertEquals(5, modes.getAdapter().getCount());
        modes.performItemClick(null, 3, 3);
        List<String> desc = titles(drawer.getAppsData().getDataList());
        assertTrue(desc.indexOf("Zebra") < desc.indexOf("Apple"));
        drawer.showSortMenu();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_screen_effects_layout_listview))
                .performItemClick(null, 0, 0);
        List<String> asc = titles(drawer.getAppsData().getDataList());
        assertTrue(asc.indexOf("Apple") < asc.indexOf("Zebra"));
    }

    @Test
    public void aHiddenAppLeavesTheDrawerAndTheHiddenListBringsItBack() {
        Launcher launcher = start();
        DrawerMainView drawer = drawer(launcher);
        ShortcutInfo zebra = null;
        for (Object item : drawer.getAppsData().getDataList()) {
            if ("Zebra".equals(title(item))) {
                zebra = (ShortcutInfo) item;
            }
        }
        AppHider.start("fromdraw");
        Intent chooser = Shadows.shadowOf(launcher).getNextStartedActivity();
        ArrayList<SerializableAppInfo> picked = new ArrayList<SerializableAppInfo>();
        picked.add(new SerializableAppInfo(zebra));
        Shadows.shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("result", picked));
        assertFalse(titles(drawer.getAppsData().getDataList()).contains("Zebra"));

        AppHideSettingActivity hidden = Robolectric.setupActivity(AppHideSettingActivity.class);
        ListView list = hidden.getListView();
        assertEquals("Zebra", String.valueOf(list.getAdapter().getItem(0)));
        list.performItemClick(null, 0, 0);
        assertTrue(titles(drawer.getAppsData().getDataList()).contains("Zebra"));
    }

    @Test
    public void aNewFolderFromTheMenuHoldsThePickedApp() {
        Launcher launcher = start();
        DrawerMainView drawer = drawer(launcher);
        ShortcutInfo apple = null;
        for (Object item : drawer.getAppsData().getDataList()) {
            if ("Apple".equals(title(item))) {
                apple = (ShortcutInfo) item;
            }
        }
        drawer.newFolderFromSelection();
        Intent chooser = Shadows.shadowOf(launcher).getNextStartedActivity();
        ArrayList<SerializableAppInfo> picked = new ArrayList<SerializableAppInfo>();
        picked.add(new SerializableAppInfo(apple));
        Shadows.shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("result", picked).putExtra("title", "Mine"));
        FolderInfo folder = null;
        for (Object item : drawer.getAppsData().getDataList()) {
            if (item instanceof FolderInfo) {
                folder = (FolderInfo) item;
            }
        }
        assertTrue(titles(drawer.getAppsData().getDataList()).toString(), folder != null);
        assertEquals("Mine", String.valueOf(folder.title));
        assertEquals("Apple", String.valueOf(((ShortcutInfo) folder.contents.get(0)).title));
        assertFalse(titles(drawer.getAppsData().getDataList()).contains("Apple"));

        // the next start, once the drawer's first layout is saved, shows the folder again
        com.nd.hilauncherdev.launcher.config.DataStateChecker.saveAppsInitialized(launcher,
                new com.nd.hilauncherdev.launcher.config.DataStateChecker.StateCallback() {
                    @Override
                    public boolean check() {
                        return true;
                    }
                });
        List<String> next = titles(drawer(Robolectric.buildActivity(Launcher.class).setup().get()).getAppsData().getDataList());
        assertTrue(next.toString(), next.contains("Mine") && !next.contains("Apple"));
    }
    @Test
    public void tappingAnAppInTheDrawerStartsItAndTheLauncherIsNotListed() throws Exception {
        Launcher launcher = start();
        BackgroundWork.settle();
        launcher.openDrawer(false);
        DrawerMainView drawer = (DrawerMainView) launcher.drawerView;
        drawer.onAnimationEnd(); // the opening effect ends (Robolectric draws no frames)
        assertFalse(titles(drawer.getAppsData().getDataList()).toString(),
                titles(drawer.getAppsData().getDataList()).contains(launcher.getString(R.string.app_name)));
        android.view.ViewGroup page = drawer.slidingView.getPage(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            Object item = ((com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder) page.getChildAt(i)
                    .getTag(R.id.common_view_holder)).item;
            if ("Zebra".equals(title(item))) {
                page.getChildAt(i).performClick();
            }
        }
        assertEquals("com.example.zebra", Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theSortPickedIsKeptByTheNextStart() {
        DrawerMainView drawer = drawer(start());
        drawer.showSortMenu();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_screen_effects_layout_listview))
                .performItemClick(null, 3, 3);
        com.nd.hilauncherdev.launcher.config.DataStateChecker.saveAppsInitialized(drawer.getContext(),
                new com.nd.hilauncherdev.launcher.config.DataStateChecker.StateCallback() {
                    @Override
                    public boolean check() {
                        return true;
                    }
                });
        List<String> next = titles(drawer(Robolectric.buildActivity(Launcher.class).setup().get()).getAppsData().getDataList());
        assertTrue(next.toString(), next.indexOf("Zebra") < next.indexOf("Apple"));
    }
}
