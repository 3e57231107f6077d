package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.clientupdate.b.c;
import com.bd.launcher.module.update.ClientUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The client-update dialog: the first time it announces the update, the next time it shows it. */
@RunWith(RobolectricTestRunner.class)
public class LCSoftUpdateDialogTest {

    @Test
    public void aFoundUpdateIsAnnouncedThenShown() {
        Context context = RuntimeEnvironment.getApplication();
        ClientUpdater.getInstance(context, new Handler(Looper.getMainLooper())).setReady(false);
        c info = new c();
        info.a = ".apk";
        info.b = "9.9";
        info.c = "http://127.0.0.1/dx.apk";
        info.d = "Faster folders";
        info.o = "1";
        Intent intent = ClientUpdater.createUpdateIntent(info).setClass(context, LCSoftUpdateDialog.class);

        LCSoftUpdateDialog first = Robolectric.buildActivity(LCSoftUpdateDialog.class, intent).create().get();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(first.isFinishing());
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());

        LCSoftUpdateDialog second = Robolectric.buildActivity(LCSoftUpdateDialog.class, intent).setup().get();
        assertEquals("Faster folders", ((TextView) second.findViewById(com.daldato.dxhome.R.id.id_7f07024f)).getText().toString());
        assertEquals("V9.9", ((TextView) second.findViewById(com.daldato.dxhome.R.id.id_7f070247)).getText().toString());
        assertEquals(View.GONE, second.findViewById(com.daldato.dxhome.R.id.id_7f07024d).getVisibility());
        assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());
    }
}
