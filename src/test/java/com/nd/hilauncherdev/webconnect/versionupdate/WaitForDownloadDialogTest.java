package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WaitForDownloadDialogTest {

    @Test
    public void showsTheDownloadAndCancelClosesIt() {
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1:1/dxhome.apk").putExtra("NAME", "DX Home 9.9");
        WaitForDownloadDialog dialog = Robolectric.buildActivity(WaitForDownloadDialog.class, intent).setup().get();
        assertEquals("DX Home 9.9", ((TextView) dialog.findViewById(2131166708)).getText().toString());
        assertEquals("0 / 0", dialog.progressText.getText().toString());

        dialog.findViewById(2131166712).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theDownloadedUpdateIsOfferedForInstall() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 20 * 1024);
            exchange.getResponseBody().write(new byte[20 * 1024]);
            exchange.close();
        });
        server.start();
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/dxhome.apk")
                .putExtra("NAME", "DX Home 9.9 is available");
        WaitForDownloadDialog dialog = Robolectric.buildActivity(WaitForDownloadDialog.class, intent).setup().get();
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            install = shadowOf(dialog).getNextStartedActivity();
        }
        server.stop(0);

        File apk = new File(LauncherPaths.getUpdateSaveDir(), "DX Home 9.9 is available.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getCanonicalPath(), new File(install.getData().getPath()).getCanonicalPath());
        assertEquals(20 * 1024, apk.length());
    }
}
