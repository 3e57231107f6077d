package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncDrawableLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object[]> results = new ArrayList<Object[]>();

    private void load(String path) throws Exception {
        new AsyncDrawableLoader().loadDrawable(path, new AsyncDrawableLoader.ImageLoadCallback() {
            public void onImageLoaded(Drawable drawable, String url) {
                results.add(new Object[] { drawable, url });
            }
        });
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void localPictureReachesCallbackWithItsPath() throws Exception {
        File file = tmp.newFile("preview.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        load(file.getAbsolutePath());
        assertEquals(1, results.size());
        assertNotNull(results.get(0)[0]);
        assertEquals(file.getAbsolutePath(), results.get(0)[1]);
    }

    @Test
    public void unreachablePictureStillAnswersWithNull() throws Exception {
        load("http://127.0.0.1:1/none.png");
        assertEquals(1, results.size());
        assertNull(results.get(0)[0]);
    }
}
