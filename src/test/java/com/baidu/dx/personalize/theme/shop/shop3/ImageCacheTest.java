package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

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
public class ImageCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPictureKeptAtItsPathIsReadThereAndThenHeld() throws Exception {
        File file = tmp.newFile("thumbnail.b");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final List<Drawable> loaded = new ArrayList<Drawable>();
        ImageCache cache = new ImageCache();
        // The url can't be reached: the picture must come from the file already at the path.
        String url = "http://127.0.0.1:1/thumb.png";

        Drawable now = cache.loadDrawable(url, new ThemeImageLoader.DrawableCallback() {
            public void onDrawableLoaded(Drawable drawable, String key) {
                loaded.add(drawable);
            }
        }, file.getAbsolutePath());
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(null, now);
        assertEquals(1, loaded.size());
        assertNotNull(loaded.get(0));
        assertSame(loaded.get(0), cache.loadDrawable(url, (ThemeImageLoader.DrawableCallback) null, file.getAbsolutePath()));
    }

    @Test
    public void aMissingThumbnailAnswersNullWithItsPath() throws Exception {
        final List<Object[]> loaded = new ArrayList<Object[]>();
        String path = new File(tmp.getRoot(), "none/preview.jpg").getAbsolutePath();

        Drawable now = new ImageCache().loadThumbnail(path, "module-1", new ThemeImageLoader.ImageLoadCallback() {
            public void onImageLoaded(Drawable drawable, String key) {
                loaded.add(new Object[] { drawable, key });
            }
        });
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(null, now);
        assertEquals(1, loaded.size());
        assertEquals(null, loaded.get(0)[0]);
        assertEquals(path, loaded.get(0)[1]);
    }
}
