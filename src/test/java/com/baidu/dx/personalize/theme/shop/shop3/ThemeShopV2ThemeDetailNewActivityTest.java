package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.baidu.dx.personalize.theme.shop.util.payment.space.LittlePayService;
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

    /** The server names the theme's apps (getdata.aspx, action 4): the page lists them. */
    @Test
    public void theThemesAppsAreListed() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("getdata.aspx")
                    ? "{\"Code\":0,\"Msg\":\"\",\"Result\":{\"apps\":[{\"identifer\":\"com.example.clock\",\"versionCode\":\"3\","
                            + "\"apkdownurl\":\"\",\"name\":\"Sea Clock\",\"size\":\"1\",\"versionName\":\"1.0\",\"iconUrl\":\"\","
                            + "\"detailurl\":\"\",\"funcId\":0,\"desc\":\"Tides\",\"type\":2}],\"widgets\":[]}}"
                    : "{\"result\":{\"data\":{\"item\":{\"id\":\"9\",\"name\":\"Tide\",\"size\":\"3\",\"preview\":[]}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());

        Intent intent = new Intent(context, ThemeShopV2ThemeDetailNewActivity.class).putExtra("themeid", "9");
        ThemeShopV2ThemeDetailNewActivity activity = Robolectric.buildActivity(ThemeShopV2ThemeDetailNewActivity.class, intent)
                .setup().get();
        ListView apps = (ListView) activity.findViewById(R.id.theme_app_list);
        for (int i = 0; i < 100 && apps.getAdapter() == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_app_soft).getVisibility());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("Sea Clock", ((TextView) row.findViewById(R.id.themeapp_name)).getText().toString());
    }

    /** A download that fails (404) and a paid theme's tap (no address: unpaid) give the button back. */
    @Test
    public void aFailedDownloadAndAnUnpaidThemeShowTheButtonAgain() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String id = exchange.getRequestURI().getQuery().replaceAll(".*themeid=(\\d+).*", "$1");
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apt") ? new byte[0]
                    : ("{\"result\":{\"data\":{\"item\":{\"id\":\"" + id + "\",\"name\":\"Reef\",\"size\":\"3\",\"coinprice\":\""
                            + ("11".equals(id) ? "5" : "0") + "\",\"downloadurl\":\"" + host + "/gone.apt?x=1\",\"preview\":[]}}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, host);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        for (String id : new String[] { "10", "11" }) {
            Intent intent = new Intent(context, ThemeShopV2ThemeDetailNewActivity.class).putExtra("themeid", id);
            ThemeShopV2ThemeDetailNewActivity activity = Robolectric.buildActivity(ThemeShopV2ThemeDetailNewActivity.class, intent)
                    .setup().get();
            TextView button = (TextView) activity.findViewById(R.id.detail_download_btn);
            TextView title = (TextView) activity.findViewById(R.id.detail_title);
            for (int i = 0; i < 100 && !"Reef".equals(title.getText().toString()); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            button.performClick();
            assertEquals(View.INVISIBLE, button.getVisibility());
            Intent started = Shadows.shadowOf(activity).getNextStartedService();
            if ("10".equals(id)) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            } else {
                Robolectric.buildService(LittlePayService.class, started).create().startCommand(0, 1);
            }
            for (int i = 0; i < 100 && button.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(activity.getString(R.string.common_download_now), button.getText().toString());
        }
        assertEquals(-1, DownloadTaskDao.getInstance(context).getTask("10").state);
    }

    /** A paid theme whose page names no file address: a tap on download goes to the payment service. */
    @Test
    public void aPaidThemeWithoutAFileAddressGoesToThePayment() throws Exception {
        final byte[] body = ("{\"result\":{\"data\":{\"item\":{\"id\":\"12\",\"name\":\"Gold\",\"size\":\"3\","
                + "\"coinprice\":\"5\",\"preview\":[]}}}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent intent = new Intent(context, ThemeShopV2ThemeDetailNewActivity.class).putExtra("themeid", "12");
        ThemeShopV2ThemeDetailNewActivity activity = Robolectric.buildActivity(ThemeShopV2ThemeDetailNewActivity.class, intent)
                .setup().get();
        TextView title = (TextView) activity.findViewById(R.id.detail_title);
        for (int i = 0; i < 100 && !"Gold".equals(title.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.detail_download_btn).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedService();
        assertEquals(LittlePayService.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("id"));
    }
}
