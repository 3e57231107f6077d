package com.nd.hilauncherdev.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ComponentName;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerializableAppInfoTest {
    private static SerializableAppInfo app(String cls) {
        ShortcutInfo info = new ShortcutInfo();
        info.title = "Mail";
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example", cls));
        return new SerializableAppInfo(info);
    }

    @Test
    public void travelsThroughSerializationWithItsIntent() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(app("com.example.Mail"));
        SerializableAppInfo back = (SerializableAppInfo) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Mail", back.title);
        assertEquals(new ComponentName("com.example", "com.example.Mail"), back.intent.getComponent());
        assertEquals(app("com.example.Mail"), back);
        assertNotEquals(app("com.example.Other"), back);
    }
}
