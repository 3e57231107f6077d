package com.nd.hilauncherdev.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class RecommendDownloadTest {

    @Test
    public void aConfirmedRecommendationIsDownloadedFromItsServer() throws Exception {
        final byte[] apk = new byte[5000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rec.apk", new HttpHandler() {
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
            Activity activity = Robolectric.setupActivity(Activity.class);
            LauncherInitializer.init(activity.getApplication(), null);
            RecommendManager.RecommendMeta meta = new RecommendManager.RecommendMeta();
            meta.packageName = "com.example.rec";
            meta.applicationName = "Rec";
            meta.apkPathSrc = "forward_http";
            meta.apkPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/rec.apk";

            RecommendManager.getInstance().openRecommend(activity, meta);
            ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            File apkFile = new File(LauncherPaths.DOWNLOAD_DIR, "com.example.rec.apk");
            for (int i = 0; i < 250 && apkFile.length() != apk.length; i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(apk.length, apkFile.length());
        } finally {
            server.stop(0);
        }
    }
}
