package com.daldato.launcher.innerwidget.onekeywidget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateTrackerTest {

    /** A tile that is off and records what it is asked to switch to. */
    static class Tile extends StateTracker {
        final List<Boolean> applied = new ArrayList<Boolean>();

        Tile() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void applyState(boolean desiredState) {
            applied.add(desiredState);
        }
    }

    @Test
    public void aToggleWhileBusyWaitsForTheStateReport() {
        Tile tile = new Tile();
        tile.toggleState();
        tile.toggleState();
        assertEquals(1, tile.applied.size());
        assertEquals(5, tile.getTriState());

        // On reported: the waiting request (off) is applied now.
        tile.onStateChanged(tile.getContext(), 1);
        assertEquals(2, tile.applied.size());
        assertEquals(Boolean.FALSE, tile.applied.get(1));
    }

    @Test
    public void aWaitingRequestThatTheDeviceAlreadyMetIsDropped() {
        Tile tile = new Tile();
        tile.toggleState();
        tile.toggleState();
        tile.toggleState();

        tile.onStateChanged(tile.getContext(), 1);
        assertEquals(1, tile.applied.size());
    }
}
