package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallStateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pendingApkMakesItActiveUntilEnded() throws Exception {
        InstallState state = new InstallState();
        assertFalse(state.isActive());
        File apk = tmp.newFile("a.apk");
        state.setPending(apk);
        assertTrue(state.isActive());
        state.setActive(true);
        assertTrue(state.isActive());
        state.setActive(false);
        assertFalse(state.isActive());
    }

    @Test
    public void missingFileQueuesNothing() {
        InstallState state = new InstallState();
        state.setPending(new File(tmp.getRoot(), "gone.apk"));
        assertFalse(state.isActive());
        assertFalse(state.installPending(null));
    }
}
