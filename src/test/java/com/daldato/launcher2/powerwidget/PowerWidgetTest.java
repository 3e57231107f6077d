package com.daldato.launcher2.powerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerWidgetTest {

    @Test
    public void muteTileSilencesTheRinger() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        MuteStateTracker tile = MuteStateTracker.inflate(app, new FrameLayout(app),
                LayoutInflater.from(app));

        tile.findViewById(R.id.power_widget).performClick();

        assertNotEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        tile.onStop();
    }

    @Test
    public void longPressingATileDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout host = new FrameLayout(app);
        MuteStateTracker tile = MuteStateTracker.inflate(app, host, LayoutInflater.from(app));
        host.addView(tile);

        assertFalse(tile.findViewById(R.id.power_widget).performLongClick());
        tile.onStop();
    }

    @Test
    public void clicksWhileAChangeIsInFlightReplayOnlyTheLastOne() {
        final List<Boolean> applied = new ArrayList<Boolean>();
        StateTracker tile = new StateTracker(RuntimeEnvironment.getApplication()) {
            @Override
            protected void applyStateChange(boolean newState) {
                applied.add(newState);
            }
        };

        tile.toggle(); // off -> asks for on
        tile.toggle(); // still turning on: now asks for off, deferred
        tile.applyState(null, StateTracker.STATE_ENABLED);

        assertEquals(2, applied.size());
        assertEquals(Boolean.TRUE, applied.get(0));
        assertEquals(Boolean.FALSE, applied.get(1));
    }
}
