package com.daldato.launcher2.workspace;

import static org.junit.Assert.assertSame;

import com.daldato.launcher2.util.LauncherUtils;

import org.junit.Test;

import java.util.ArrayList;

public class PendingDrawTest {

    @Test
    public void queuedDrawsKeepTheFarthestFirst() {
        ArrayList list = new ArrayList();
        PendingDraw near = PendingDraw.obtain();
        near.depth = 10f;
        PendingDraw far = PendingDraw.obtain();
        far.depth = 300f;
        LauncherUtils.insertSorted(list, near);
        LauncherUtils.insertSorted(list, far);
        assertSame(far, list.get(0));
        assertSame(near, list.get(1));
    }
}
