package com.baidu.dx.personalize.theme.localtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;
import com.nd.hilauncherdev.theme.support.ThemeChangeNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalThemePreviewActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(app);
    }

    private Intent preview(String themeId) {
        return new Intent().putExtra("type", 0).putExtra("themeId", themeId);
    }

    @Test
    public void applyingThePreviewedThemeMakesItCurrentAndClosesThePreview() {
        ThemeConfig.getInstance(app).setCurrentThemeId("other");
        LocalThemePreviewActivity activity = Robolectric.buildActivity(LocalThemePreviewActivity.class, preview("0")).setup().get();
        Button apply = (Button) activity.findViewById(R.id.theme_preview_one);
        assertEquals("Apply", apply.getText().toString());

        apply.performClick();

        assertEquals("0", ThemeConfig.getInstance(app).getCurrentThemeId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThemeThatIsNotOnTheDeviceClosesThePreview() {
        LocalThemePreviewActivity activity = Robolectric.buildActivity(LocalThemePreviewActivity.class, preview("gone.theme.pkg")).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** A theme installed under the themes folder brings its own pictures: applied, the home screen's drawer button and the wallpaper are its. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAppliedThemesOwnPicturesReachTheHomeScreenAndTheWallpaper() throws Exception {
        ReflectionHelpers.setStaticField(ThemeChangeNotifier.class, "instance", null);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        File drawables = new File(LauncherPaths.THEMES_DIR + "Sea/res/drawable");
        drawables.mkdirs();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (String name : new String[] { "drawer_home_btn", "wallpaper" }) {
            picture.eraseColor(name.equals("wallpaper") ? Color.BLUE : Color.RED);
            try (FileOutputStream out = new FileOutputStream(new File(drawables, name + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        LocalThemePreviewActivity activity = Robolectric.buildActivity(LocalThemePreviewActivity.class, preview("Sea")).setup().get();
        activity.findViewById(R.id.theme_preview_one).performClick();
        ShadowLooper.idleMainLooper();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        for (int i = 0; i < 50 && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(100);
        }

        ImageView homeButton = (ImageView) home.get().findViewById(com.daldato.dxhome.R.id.drawer_home_btn);
        assertEquals(Color.RED, ((BitmapDrawable) homeButton.getDrawable()).getBitmap().getPixel(1, 1));
        assertEquals(Color.BLUE, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1));
        home.pause().stop().destroy();
        ThemeConfig.getInstance(app).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
        ThemeFileManager.deleteRecursively(new File(LauncherPaths.THEMES_DIR + "Sea"));
    }
}
