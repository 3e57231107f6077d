package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.localtheme.LocalThemeManagerView;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.sun.net.httpserver.HttpServer;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.net.ServerRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The theme shop's main screen, as the personalize screen or a shortcut opens it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2MainActivityTest {

    @Test
    public void theShopOpensOnItsLocalTabWhenAskedAndTellsTheLauncherItIsUp() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        // No shop server: the online tabs' requests fail at once.
        ServerRequest.setServerUrl(context, "http://127.0.0.1:1");
        Intent intent = new Intent(context, ThemeShopV2MainActivity.class).putExtra("isLocalTheme", true);

        ActivityController<ThemeShopV2MainActivity> controller = Robolectric.buildActivity(ThemeShopV2MainActivity.class, intent).setup();
        ThemeTabLazyView tabs = (ThemeTabLazyView) controller.get().getCurrentTabView();

        assertTrue(tabs.isLocalTabSelected());
        assertTrue(ThemeShopV3LauncherExAPI.isShopReady(context));
        controller.pause().stop().destroy();
        assertFalse(ThemeShopV3LauncherExAPI.isShopReady(context));
    }

    private static String findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return text;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (findText(((ViewGroup) view).getChildAt(i), text) != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void theHotTabListsTheServersRanking() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().toString().contains("Ranking")
                    ? "{\"result\":{\"pageinfo\":{\"recordnum\":\"2\",\"pagesize\":\"15\",\"pageindex\":\"1\",\"pagenum\":\"1\"},"
                            + "\"data\":[{\"id\":\"1\",\"name\":\"Hot One\"},{\"id\":\"2\",\"name\":\"Hot Two\"}]}}"
                    : "{}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());

        ThemeShopV2MainActivity activity = Robolectric.buildActivity(ThemeShopV2MainActivity.class,
                new Intent(context, ThemeShopV2MainActivity.class)).setup().get();
        View hot = activity.findViewById(R.id.theme_hot_view);
        for (int i = 0; i < 100 && findText(hot, "Hot Two") == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);

        assertEquals("Hot One", findText(hot, "Hot One"));
        assertEquals("Hot Two", findText(hot, "Hot Two"));
    }

    private static ActivityController<ThemeShopV2MainActivity> openLocalTab() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        ServerRequest.setServerUrl(context, "http://127.0.0.1:1");
        return Robolectric.buildActivity(ThemeShopV2MainActivity.class,
                new Intent(context, ThemeShopV2MainActivity.class).putExtra("isLocalTheme", true)).setup();
    }

    @Test
    public void backPressedAgainAfterTheExitWindowAsksAgain() throws Exception {
        ActivityController<ThemeShopV2MainActivity> controller = openLocalTab();
        ThemeShopV2MainActivity activity = controller.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.dispatchKeyEvent(back);
        for (int i = 0; i < 50 && activity.backPressed; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.backPressed);
        activity.dispatchKeyEvent(back);

        assertTrue(activity.backPressed);
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theThemeFileChooserShowsTheFoldersToOpen() {
        ActivityController<ThemeShopV2MainActivity> controller = openLocalTab();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Themes").mkdirs());

        Shadows.shadowOf(controller.get()).clickMenuItem(R.id.action_addapt);
        Adapter names = ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getAdapter();

        boolean listed = false;
        for (int i = 0; i < names.getCount(); i++) {
            listed |= "Themes/".equals(names.getItem(i));
        }
        assertTrue(listed);
        controller.pause().stop().destroy();
    }

    /** A theme installed while the local tab shows: the tab's reload off the main thread reaches its grid only when the grid is told. */
    @Test
    public void theLocalTabTakesAReloadedListOnlyWhenItsGridIsTold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        ServerRequest.setServerUrl(context, "http://127.0.0.1:1");
        Intent intent = new Intent(context, ThemeShopV2MainActivity.class).putExtra("isLocalTheme", true);
        ThemeShopV2MainActivity activity = Robolectric.buildActivity(ThemeShopV2MainActivity.class, intent).setup().get();
        final LocalThemeManagerView local = (LocalThemeManagerView) activity.findViewById(R.id.theme_local_view);
        GridView grid = (GridView) local.findViewById(R.id.local_theme_gridview);
        for (int i = 0; i < 50 && grid.getCount() < 1; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        int shown = grid.getCount();
        File apt = new File(context.getCacheDir(), "Brook.apt");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apt));
        zip.putNextEntry(new ZipEntry("res/drawable/wallpaper.png"));
        zip.write(new byte[] { 1 });
        zip.close();
        assertEquals("Brook", ThemeManager.getInstance().installTheme(apt.getPath()));

        Thread reload = new Thread(() -> local.loadThemes());
        reload.start();
        reload.join();

        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, grid.getCount());
        ThemeManager.getInstance().removeTheme(context, "Brook");
    }
}
