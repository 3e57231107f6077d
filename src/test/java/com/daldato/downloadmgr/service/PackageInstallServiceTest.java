package com.daldato.downloadmgr.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.daldato.downloadmgr.util.InstallAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallServiceTest {

    @Test
    public void installResultIsBroadcastWithTheAppItNames() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInstallService service = Robolectric.buildService(PackageInstallService.class).create().get();
        Intent intent = new Intent(app, PackageInstallService.class)
                .setData(Uri.parse("file:///sdcard/app.apk"))
                .putExtra("installPkg", "com.example.app")
                .putExtra("installName", "Example");
        service.onHandleIntent(intent);
        Shadows.shadowOf(app).clearBroadcastIntents();

        new InstallObserver(service).packageInstalled("com.example.app", -4);
        new InstallObserver(service).packageInstalled("com.example.app", 1);
        new InstallObserver(service).packageInstalled("com.example.app", -2);

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(3, sent.size());
        assertEquals(InstallAction.ACTION_INSTALL_NO_SPACE, sent.get(0).getAction());
        assertEquals(InstallAction.ACTION_INSTALL_SUCCESS, sent.get(1).getAction());
        assertEquals(InstallAction.ACTION_INSTALL_FAILED, sent.get(2).getAction());
        assertEquals("com.example.app", sent.get(1).getStringExtra("installPkg"));
        assertEquals("Example", sent.get(1).getStringExtra("installName"));
    }
}
