package com.nd.hilauncherdev.folder.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderManagerTest {

    @Test
    public void aLockRecordLocksTheFolderOfItsKindUntilTheFolderIsRemoved() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        FolderManager manager = FolderManager.getInstance();
        FolderInfo folder = new FolderInfo();
        folder.id = 7;
        manager.saveRecord(7, 1, "1234");

        assertEquals("1234", manager.findFolderLock(folder, 1));
        assertTrue(manager.isLocked(7, 1));
        assertFalse(manager.isLocked(7, 2));

        manager.removeFolder(7, 1);
        assertNull(manager.findFolderLock(folder, 1));
    }
}
