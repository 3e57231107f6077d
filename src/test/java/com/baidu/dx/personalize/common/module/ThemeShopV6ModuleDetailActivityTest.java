package com.baidu.dx.personalize.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.module.ThemeItem;

import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopV6ModuleDetailActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /** The lock screen asked for is shown, and a signed-in shop user's tap on Download starts its download. */
    @Test
    public void theLockScreenAskedForIsShownAndDownloads() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":{\"item\":{\"id\":\"31\",\"name\":\"Night\",\"author\":\"Ann\","
                + "\"descript\":\"Stars\",\"size\":\"2048\",\"downloadurl\":\"http://127.0.0.1:1/night.apt\",\"preview\":[]}}}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Application context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ThemeShopV3LauncherExAPI.setLoggedIn(context, true);

        Intent intent = new Intent(context, ThemeShopV6ModuleDetailActivity.class).putExtra("moduleId", 31).putExtra("resType", 3);
        ThemeShopV6ModuleDetailActivity activity = Robolectric.buildActivity(ThemeShopV6ModuleDetailActivity.class, intent)
                .setup().get();
        for (int i = 0; i < 100 && !"Night".equals(activity.titleText.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Night", activity.titleText.getText().toString());
        assertEquals("Stars", activity.descText.getText().toString());

        activity.findViewById(R.id.downprocess_horizontal).performClick();
        Intent started = Shadows.shadowOf(context).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("31", started.getStringExtra("id"));
    }

    /** A downloaded lock screen is installed as a module: the module list has it, My themes not, and Apply applies the module. */
    @Test
    public void aDownloadedLockScreenIsListedAsAModuleAndApplies() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream entries = new ZipOutputStream(zip);
        entries.putNextEntry(new ZipEntry("widget/lockscreen/preview.jpg"));
        entries.write(new byte[] { 1, 2, 3 });
        entries.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apt") ? zip.toByteArray()
                    : ("{\"result\":{\"data\":{\"item\":{\"id\":\"32\",\"name\":\"Dawn\",\"size\":\"3\","
                            + "\"downloadurl\":\"" + host + "/dawn.apt\",\"preview\":[]}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Application context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, host);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo lockApp = new PackageInfo();
        lockApp.packageName = "cn.com.nd.s";
        lockApp.versionCode = 400;
        lockApp.applicationInfo = new ApplicationInfo();
        lockApp.applicationInfo.packageName = "cn.com.nd.s";
        Shadows.shadowOf(context.getPackageManager()).installPackage(lockApp);

        Intent intent = new Intent(context, ThemeShopV6ModuleDetailActivity.class).putExtra("moduleId", 32).putExtra("resType", 80001);
        ThemeShopV6ModuleDetailActivity activity = Robolectric.buildActivity(ThemeShopV6ModuleDetailActivity.class, intent)
                .setup().get();
        for (int i = 0; i < 100 && !"Dawn".equals(activity.titleText.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Button button = (Button) activity.findViewById(R.id.downprocess_horizontal);
        button.performClick();
        Robolectric.buildService(DownloadService.class, Shadows.shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        String apply = activity.getString(R.string.theme_shop_theme_apply);
        for (int i = 0; i < 100 && !apply.equals(button.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(apply, button.getText().toString());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progressSize)).getText().toString());
        assertTrue(new File(LauncherPaths.MODULE_DIR + "widget/lockscreen/32/widget/lockscreen/preview.jpg").exists());
        assertNull(ThemeRepository.findThemeById("32"));
        LocalModuleManagerView list = new LocalModuleManagerView(activity);
        list.loadTheme("widget@lockscreen");
        for (int i = 0; i < 100 && list.items.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("32", ((ThemeItem) list.items.get(0)).getId());

        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("widget@lockscreen", context.getSharedPreferences("theme_modules", Context.MODE_PRIVATE).getString("32", null));
        ThemeFileManager.deleteRecursively(new File(LauncherPaths.MODULE_DIR + "widget/lockscreen/32"));
    }
}
