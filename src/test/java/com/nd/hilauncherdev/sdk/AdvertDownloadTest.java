package com.nd.hilauncherdev.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;
import com.solvelia.ad.AdvertSDKManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AdvertDownloadTest {

    @Test
    public void advertApkIsDownloadedFromTheServerAndItsFinishClearsTheAdvert() throws Exception {
        final byte[] apk = new byte[20000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream out = exchange.getResponseBody();
                out.write(apk);
                out.close();
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            LauncherInitializer.init(app, null);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            AdvertSDKManager.AdvertInfo advert = new AdvertSDKManager.AdvertInfo();
            advert.name = "Game";
            AdvertSDKBrowserActivity.advertInfo = advert;
            AdvertSDKBrowserActivity activity = Robolectric.buildActivity(AdvertSDKBrowserActivity.class,
                    new Intent(app, AdvertSDKBrowserActivity.class).putExtra("url", "http://127.0.0.1/ad.html")).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";

            new DownloadStarter(activity).onDownloadStart(url, "", "", "application/vnd.android.package-archive", apk.length);
            Intent forward = Shadows.shadowOf(app).getNextStartedService();
            Robolectric.buildService(DownloadServerService.class, forward).create().startCommand(0, 1);

            String id = forward.getStringExtra("identification");
            BaseDownloadInfo task = DownloadManager.getInstance().getTask(id);
            for (int i = 0; i < 250 && task.getState() != BaseDownloadInfo.STATE_FINISHED; i++) {
                Thread.sleep(20);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            assertEquals(BaseDownloadInfo.STATE_FINISHED, task.getState());
            assertEquals(apk.length, new File(LauncherPaths.DOWNLOAD_DIR, id).length());
            assertFalse(AdvertManager.pendingAdverts.containsKey(id));
        } finally {
            server.stop(0);
        }
    }
}
