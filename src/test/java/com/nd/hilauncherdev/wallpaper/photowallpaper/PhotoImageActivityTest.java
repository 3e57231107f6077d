package com.nd.hilauncherdev.wallpaper.photowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PhotoImageActivityTest {

    @Test
    public void thePhotoIsShownAndTheStillModeOffersTheUprightCards() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        PhotoImageActivity activity = Robolectric.buildActivity(PhotoImageActivity.class,
                new Intent().putExtra("photoPath", photo.getPath())).setup().get();
        assertTrue(activity.photoView.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalcard_sliding_view).getVisibility());

        activity.findViewById(com.baidu.dx.notify.R.id.crop_wp_not_scroll).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.verticalcard_sliding_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.horizontalcard_sliding_view).getVisibility());
    }

    /**
     * The wallpaper service with the size hint that the home screen suggests; a test may hold the hint's reader or
     * have the service refuse the wallpaper.
     */
    @Implements(WallpaperManager.class)
    public static class HintedWallpaperManager {
        static CountDownLatch held = new CountDownLatch(0);
        static boolean refused;
        static Bitmap wallpaper;

        @Implementation
        protected int getDesiredMinimumHeight() throws InterruptedException {
            held.await();
            return 800;
        }

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (refused) {
                throw new IOException("No space left on device");
            }
            wallpaper = bitmap;
            return 1;
        }
    }

    private static ActivityController<PhotoImageActivity> openPhoto() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        HintedWallpaperManager.held = new CountDownLatch(0);
        HintedWallpaperManager.refused = false;
        HintedWallpaperManager.wallpaper = null;
        return Robolectric.buildActivity(PhotoImageActivity.class, new Intent().putExtra("photoPath", photo.getPath()))
                .setup();
    }

    @Test
    @Config(shadows = HintedWallpaperManager.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anApplyWhoseProgressIsCancelledAndTheScreenLeftStillSetsTheWallpaper() throws Exception {
        ActivityController<PhotoImageActivity> controller = openPhoto();
        HintedWallpaperManager.held = new CountDownLatch(1);

        controller.get().findViewById(com.baidu.dx.notify.R.id.wallpaper_apply).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        controller.get().findViewById(com.baidu.dx.notify.R.id.discard).performClick();
        controller.pause().stop().destroy();
        HintedWallpaperManager.held.countDown();
        BackgroundWork.settle();

        assertNotNull(HintedWallpaperManager.wallpaper);
    }

    @Test
    @Config(shadows = HintedWallpaperManager.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWallpaperTheServiceRefusesIsNotToastedAsSet() throws Exception {
        ActivityController<PhotoImageActivity> controller = openPhoto();
        HintedWallpaperManager.refused = true;

        controller.get().findViewById(com.baidu.dx.notify.R.id.wallpaper_apply).performClick();
        BackgroundWork.settle();
        assertFalse(controller.get().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.get().findViewById(com.baidu.dx.notify.R.id.discard).performClick();
        controller.pause().stop().destroy();

        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
