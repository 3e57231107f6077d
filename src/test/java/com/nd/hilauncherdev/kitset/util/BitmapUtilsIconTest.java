package com.nd.hilauncherdev.kitset.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsIconTest {

    @Test
    public void theDownloadMarkGoesOnTheIconsBottomRightCorner() {
        Bitmap icon = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        Bitmap mark = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        mark.eraseColor(Color.RED);

        Bitmap result = BitmapUtils.composeIcon(icon, mark, RuntimeEnvironment.getApplication());

        assertEquals(Color.RED, result.getPixel(28, 28));
        assertEquals(Color.BLUE, result.getPixel(2, 2));
        assertEquals(Color.BLUE, icon.getPixel(28, 28));
    }
}
