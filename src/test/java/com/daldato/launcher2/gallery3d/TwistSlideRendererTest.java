package com.daldato.launcher2.gallery3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwistSlideRendererTest {

    private TwistSlideRenderer renderer(int currentScreen) {
        TwistSlideController controller = new TwistSlideController();
        controller.viewWidth = 480;
        controller.viewHeight = 800;
        TwistSlideRenderer renderer = new TwistSlideRenderer(controller);
        renderer.screenBitmaps = new Bitmap[3];
        renderer.currentScreen = currentScreen;
        return renderer;
    }

    @Test
    public void aLongDragTurnsToTheNeighbourAndAShortOneSpringsBack() {
        TwistSlideRenderer renderer = renderer(1);
        renderer.touchDown(400, 300);
        assertTrue(renderer.touchUp(200, 300, null));

        renderer.touchDown(400, 300);
        assertFalse(renderer.touchUp(300, 300, null));
    }

    @Test
    public void theFirstScreenHasNoPageToItsLeft() {
        TwistSlideRenderer renderer = renderer(0);
        renderer.touchDown(100, 300);
        assertFalse(renderer.touchUp(400, 300, null));
    }

    @Test
    public void aReleaseWhereTheDragStartedEndsAtOnce() {
        TwistSlideRenderer renderer = renderer(1);
        int[] ended = new int[1];
        renderer.touchDown(240, 300);
        assertFalse(renderer.touchUp(240, 300, () -> ended[0]++));
        assertEquals(1, ended[0]);
    }
}
