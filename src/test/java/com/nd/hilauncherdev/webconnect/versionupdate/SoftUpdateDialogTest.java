package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.DataModelManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SoftUpdateDialogTest {

    @Test
    public void anAutomaticPromptShowsTheNewsAndCanSilenceTheVersion() {
        Intent intent = new Intent().putExtra("soft_url", "http://127.0.0.1:1/dxhome.apk")
                .putExtra("new_version", "9.9").putExtra("content", "Faster drawer").putExtra("autoHint", true);
        SoftUpdateDialog dialog = Robolectric.buildActivity(SoftUpdateDialog.class, intent).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.update_content)).getText().toString().endsWith("\nFaster drawer"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkbox_not_alert_layout).getVisibility());

        ((CheckBox) dialog.findViewById(R.id.checkbox_not_alert)).setChecked(true);
        dialog.findViewById(R.id.btn_iknow).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals("9.9", com.nd.hilauncherdev.launcher.config.base.LauncherPrefsBase.getBaseInstance().getBasePrefs()
                .getString("not_alert_update_version", null));
    }

    @Test
    public void anUpdateDownloadedFromTheNoticeIsOfferedForInstallOnTheNextTap() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/plugins/com.baidu.launcher.plugin.jar"));
        AtomicInteger downloads = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        Intent notice = new Intent().putExtra("soft_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/dxhome.apk")
                .putExtra("new_version", "9.9");
        File saved = new File(DataModelManager.DOWNLOAD_DIR, "dxhome");

        Robolectric.buildActivity(SoftUpdateDialog.class, notice).setup().get().findViewById(R.id.btn_update).performClick();
        for (int i = 0; i < 200 && saved.length() < apk.length; i++) Thread.sleep(20);
        SoftUpdateDialog again = Robolectric.buildActivity(SoftUpdateDialog.class, notice).setup().get();
        again.findViewById(R.id.btn_update).performClick();
        server.stop(0);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(saved.getCanonicalPath(), new File(install.getData().getPath()).getCanonicalPath());
        assertEquals(1, downloads.get());
    }
}
