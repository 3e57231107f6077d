package com.bd.launcher.module.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.launcher.config.base.LauncherPrefsBase;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.webconnect.SoftUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientUpdaterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
    }

    @Test
    public void foundUpdateOpensTheUpdateDialogAndNotesTheTime() {
        SoftUpdater updater = ClientUpdater.getInstance(app, new Handler(Looper.getMainLooper()));
        // the stand-in SDK answers "no update": nothing opens
        updater.checkUpdate(true);
        assertNull(shadowOf(app).getNextStartedActivity());

        com.baidu.clientupdate.b.c info = new com.baidu.clientupdate.b.c();
        info.o = "1";
        new UpdateResultHandler(app, (ClientUpdater) updater).onUpdateFound(info, null, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.daldato.dxhome_SHOW_UPDATE_DIALOG", started.getAction());
        assertEquals(info, started.getSerializableExtra("lcupdate_info"));
        assertTrue(LauncherPrefsBase.getInstance().getPreferences().getLong("last_detect_upgrade_time", 0) > 0);
    }

    @Test
    public void updateWithoutModeOpensNothing() {
        com.baidu.clientupdate.b.c info = new com.baidu.clientupdate.b.c();
        new UpdateResultHandler(app, ClientUpdater.getInstance(app, null)).onUpdateFound(info, null, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
