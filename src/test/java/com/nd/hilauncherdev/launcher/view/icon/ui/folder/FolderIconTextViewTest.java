package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderIconTextViewTest {

    @Test
    public void anItemAddedToTheFolderIsDrawnInItsIcon() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        FolderIconTextView view = new FolderIconTextView(RuntimeEnvironment.getApplication());
        FolderInfo folder = new FolderInfo();
        folder.title = "Games";
        view.setTag(folder);
        view.layout(0, 0, 200, 240);
        Rect plate = view.getFolderIconRect();
        int x = plate.left + plate.width() / 4, y = plate.top + plate.height() / 4;
        assertNotEquals(Color.RED, draw(view).getPixel(x, y));

        ShortcutInfo app = new ShortcutInfo();
        app.iconBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        app.iconBitmap.eraseColor(Color.RED);
        folder.addItem(app);

        assertEquals(Color.RED, draw(view).getPixel(x, y));
        assertEquals("Games", view.getLabel());
    }

    private static Bitmap draw(FolderIconTextView view) {
        Bitmap b = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }
}
