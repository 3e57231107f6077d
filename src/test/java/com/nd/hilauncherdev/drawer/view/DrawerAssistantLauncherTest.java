package com.nd.hilauncherdev.drawer.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.nd.hilauncherdev.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerAssistantLauncherTest {

    @Test
    public void theLauncherKeepsOneDrawerAssistantNotShownAtStart() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        DrawerAssistant assistant = launcher.getDrawerAssistant();
        assertNotNull(assistant);
        assertSame(assistant, launcher.getDrawerAssistant());
        assertFalse(launcher.isDrawerAssistantShown());
    }
}
