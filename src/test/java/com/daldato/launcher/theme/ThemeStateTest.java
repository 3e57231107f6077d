package com.daldato.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeStateTest {

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(png.toByteArray());
            zip.closeEntry();
        }
        zip.close();
        return out.toByteArray();
    }

    @Test
    public void thePreviewIsFoundAmongTheThemeFiles() throws Exception {
        Bitmap preview = ThemeState.decodePreview(new ByteArrayInputStream(zip("icons/mail.png", "res/preview_big.png")), 2);
        assertEquals(4, preview.getWidth());
    }

    @Test
    public void aThemeWithoutPreviewGivesNone() throws Exception {
        assertNull(ThemeState.decodePreview(new ByteArrayInputStream(zip("icons/mail.png")), 1));
    }
}
