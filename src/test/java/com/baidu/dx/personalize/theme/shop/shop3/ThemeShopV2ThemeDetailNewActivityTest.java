package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The shop's theme page, as a list opens it with the theme's id. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2ThemeDetailNewActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theThemeAskedForIsShown() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":{\"item\":{\"id\":\"7\",\"name\":\"Sea\",\"author\":\"Ann\","
                + "\"descript\":\"Blue waves\",\"size\":\"2048\",\"preview\":[]}}}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());

        Intent intent = new Intent(context, ThemeShopV2ThemeDetailNewActivity.class).putExtra("themeid", "7");
        ThemeShopV2ThemeDetailNewActivity activity = Robolectric.buildActivity(ThemeShopV2ThemeDetailNewActivity.class, intent)
                .setup().get();
        TextView title = (TextView) activity.findViewById(R.id.detail_title);
        for (int i = 0; i < 100 && !"Sea".equals(title.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Sea", title.getText().toString());
    }

    /** Download of a free theme: its file is fetched, installed, recorded; the button then applies it. */
    @Test
    public void aFreeThemeIsDownloadedInstalledAndApplied() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream entries = new ZipOutputStream(zip);
        entries.putNextEntry(new ZipEntry("res/drawable/wallpaper.jpg"));
        entries.write(new byte[] { 1, 2, 3 });
        entries.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apt") ? zip.toByteArray()
                    : ("{\"result\":{\"data\":{\"item\":{\"id\":\"8\",\"name\":\"Wave\",\"size\":\"3\","
                            + "\"coinprice\":\"0\",\"downloadurl\":\"" + host + "/wave.apt\",\"preview\":[]}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, host);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent intent = new Intent(context, ThemeShopV2ThemeDetailNewActivity.class).putExtra("themeid", "8");
        ThemeShopV2ThemeDetailNewActivity activity = Robolectric.buildActivity(ThemeShopV2ThemeDetailNewActivity.class, intent)
                .setup().get();
        TextView button = (TextView) activity.findViewById(R.id.detail_download_btn);
        String apply = activity.getString(R.string.theme_shop_theme_apply);
        TextView title = (TextView) activity.findViewById(R.id.detail_title);
        for (int i = 0; i < 100 && !"Wave".equals(title.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        button.performClick();
        Intent download = Shadows.shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !apply.equals(button.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(apply, button.getText().toString());
        String localId = DownloadTaskDao.getInstance(context).getLocalThemeId("8");
        assertEquals("8", localId);
        assertEquals("8", ThemeRepository.findThemeById(localId).id);

        button.performClick();
        for (int i = 0; i < 50 && !"8".equals(ThemeConfig.getInstance(context).getCurrentThemeId()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("8", ThemeConfig.getInstance(context).getCurrentThemeId());
        ThemeConfig.getInstance(context).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
        com.nd.hilauncherdev.theme.ThemeManager.getInstance().removeTheme(context, "8");
    }
}
