package com.daldato.launcher2.workspace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleCacheTest {

    @Test
    public void aFullPoolGivesBackTheOldestFrameOnceADrawFreedIt() {
        Context context = RuntimeEnvironment.getApplication();
        BubbleCache.init(40, 10, context);
        View a = new View(context);
        View b = new View(context);

        // The pool holds 40 frames; all of them are in use.
        BubbleFrame first = BubbleCache.pool.obtain(a);
        for (int i = 1; i < 40; i++) {
            BubbleCache.pool.obtain(new View(context));
        }
        assertNotSame(first, BubbleCache.pool.obtain(b));

        BubbleCache.pool.beforeDraw();
        BubbleFrame reused = BubbleCache.pool.obtain(b);
        assertSame(first, reused);
        assertTrue(reused.isOwnedBy(b));
        assertFalse(reused.isOwnedBy(a));
    }
}
