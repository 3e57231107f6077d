package com.nd.hilauncherdev.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerIconMaskTextViewTest {

    @Test
    public void aBoundAppIsShownWhenIdleAndTheDrawerIsTold() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        AppDrawerIconMaskTextView view = new AppDrawerIconMaskTextView(RuntimeEnvironment.getApplication());
        final int[] loaded = {0};
        view.setIconLoadedListener(() -> loaded[0]++);
        ShortcutInfo app = new ShortcutInfo();
        app.title = "Mail";
        app.iconBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        view.setTag(app);
        // The main thread goes idle while it waits for a later message.
        new Handler(Looper.getMainLooper()).postDelayed(() -> { }, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(1, loaded[0]);
        assertEquals("Mail", view.getLabel());
    }
}
