package com.daldato.pandora;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PandoraLibraryTest {

    @Test
    public void launcherStartInitializesPandoraOnceForTheApplication() {
        PandoraLibrary.initialize(RuntimeEnvironment.getApplication(), false);
        PandoraLibrary first = PandoraLibrary.peekInstance();
        PandoraLibrary.initialize(RuntimeEnvironment.getApplication(), false);
        assertSame(first, PandoraLibrary.peekInstance());
        assertFalse(PandoraLibrary.isFullFeatureMode);
    }
}
