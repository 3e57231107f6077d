package com.daldato.launcher2.dxhot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DXHotDrawableCacheTest {

    @Test
    public void leastRecentlyUsedDrawableIsDroppedPastCapacity() {
        DXHotDrawableCache cache = new DXHotDrawableCache(2);
        cache.put(1L, new ColorDrawable());
        cache.put(2L, new ColorDrawable());
        cache.get(1L);
        cache.put(3L, new ColorDrawable());
        assertNull(cache.get(2L));
        assertNotNull(cache.get(1L));
        assertNotNull(cache.get(3L));
    }
}
