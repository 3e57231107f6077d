package com.daldato.launcher.view.container.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.launcher.exported.FolderCallback;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderTabHostTest {

    @Test
    public void clickingATabSelectsItAndTellsTheFolder() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        FolderTabHost host = new FolderTabHost(app);
        final int[] picked = {-1};
        host.setCallback(new FolderCallback() {
            public void onTabSelected(int index) {
                picked[0] = index;
            }
        });
        host.setTitles(new String[] {"Recent", "Updates", "Games"});
        assertEquals(3, host.getChildCount());

        host.getChildAt(2).performClick();
        assertEquals(2, picked[0]);
        assertEquals(2, host.getCurrentIndex());
        assertTrue(host.getChildAt(2).isSelected());
        assertFalse(host.getChildAt(0).isSelected());
    }
}
