package com.nd.hilauncherdev.plugin.virtualapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherOpenAppTransformActivityTest {

    @Test
    public void appOutsideTheVirtualSpaceFailsWithToastAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LauncherOpenAppTransformActivity.class).putExtra("packagename", "com.example.absent");
        ActivityController<LauncherOpenAppTransformActivity> controller =
                Robolectric.buildActivity(LauncherOpenAppTransformActivity.class, intent).setup();
        LauncherOpenAppTransformActivity activity = controller.get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.app_menu_open_app_shortcut_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givenIntentIsStartedInTheVirtualSpace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent target = new Intent(Intent.ACTION_VIEW).setClassName("com.example.game", "com.example.game.Main");
        Intent intent = new Intent(app, LauncherOpenAppTransformActivity.class)
                .putExtra("packagename", "com.example.game")
                .putExtra("specify_intent", target.toUri(0));
        LauncherOpenAppTransformActivity activity =
                Robolectric.buildActivity(LauncherOpenAppTransformActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game.Main", started.getComponent().getClassName());
    }

    @Test
    public void serviceTellsThirdPartyAppsAndStartsTheirLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.game";
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);

        VirtualAppService service = Robolectric.buildService(VirtualAppService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        IVirtualAppService api = (IVirtualAppService) binder.queryLocalInterface("com.nd.hilauncherdev.plugin.virtualapp.IVirtualAppService");
        assertTrue(api.isThirdPartyApp("com.example.game"));
        assertTrue(!api.isThirdPartyApp(app.getPackageName()));

        api.startLaunchActivity("com.example.game");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherOpenAppTransformActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.game", started.getStringExtra("packagename"));
        assertTrue(api.isLaunchedByHost("com.example.game"));
    }

    @Test
    public void anAppInstalledInTheVirtualSpaceFromItsFileIsOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.nd.hilauncherdev.compaign";
        VirtualAppService service = Robolectric.buildService(VirtualAppService.class).create().get();
        IVirtualAppService api = (IVirtualAppService) service.onBind(new Intent())
                .queryLocalInterface("com.nd.hilauncherdev.plugin.virtualapp.IVirtualAppService");

        api.installFromPathAndLaunch(pkg, new java.io.File("stubs/plugins/" + pkg + ".jar").getAbsolutePath());
        LauncherOpenAppTransformActivity activity = Robolectric.buildActivity(LauncherOpenAppTransformActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertEquals(pkg + ".CompaignActivity", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
