package com.nd.hilauncherdev.myphone.myfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FontServiceTest {

    private static boolean callApply(IBinder binder, String path) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(FontBinderBase.DESCRIPTOR);
        data.writeString(path);
        binder.transact(FontBinderBase.TRANSACTION_APPLY_FONT, data, reply, 0);
        reply.readException();
        return reply.readInt() == 1;
    }

    @Test
    public void boundServiceAppliesAFontFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.buildService(FontService.class).create().get().onBind(new Intent());
        File font = new File(app.getFilesDir(), "a.ttf");
        new FileOutputStream(font).close();
        Shadows.shadowOf(app).clearBroadcastIntents();
        assertTrue(callApply(binder, font.getPath()));
        assertEquals(font.getPath(), app.getSharedPreferences("myfont", Context.MODE_PRIVATE).getString("font_path", null));
        Intent sent = Shadows.shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(FontBinder.ACTION_FONT_CHANGED, sent.getAction());
    }

    @Test
    public void missingFileIsRefused() throws Exception {
        IBinder binder = Robolectric.buildService(FontService.class).create().get().onBind(new Intent());
        assertFalse(callApply(binder, "/no/such/font.ttf"));
    }
}
