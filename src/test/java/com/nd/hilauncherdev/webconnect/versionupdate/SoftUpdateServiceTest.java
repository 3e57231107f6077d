package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SoftUpdateServiceTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aNewerVersionOnTheServerIsAnnouncedAndTheNextCheckArmed() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.startsWith("/commonuse/clientconfig.ashx") ? "{\"launcher_updater\":\"nd\"}"
                    : "<r><code>0</code><version>99.0</version><file>http://127.0.0.1:1/dx.apk</file><content>New</content></r>")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // stored by an earlier run: this process has not called setServerUrl
        ReflectionHelpers.setStaticField(ServerRequest.class, "appContext", null);
        app.getSharedPreferences(ServerRequest.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerRequest.KEY_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        ReflectionHelpers.setStaticField(UpdateChecker.class, "instance", null);
        LauncherPrefs.getInstance().setLastDetectUpgradeTime(0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        SoftUpdateService service = Robolectric.buildService(SoftUpdateService.class).create().startCommand(0, 1).get();
        Notification shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown = shadowOf(nm).getNotification(com.baidu.dx.notify.R.string.application_name);
        }

        assertNotNull(shown);
        assertEquals("99.0", LauncherPrefs.getInstance().getNewVersion());
        assertNotNull(shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
