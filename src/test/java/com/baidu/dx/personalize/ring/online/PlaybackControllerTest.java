package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.dx.personalize.ring.SelectionAdapter;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackControllerTest {

    static class Rows extends SelectionAdapter {
        public int getCount() { return 2; }
        public Object getItem(int position) { return null; }
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) { return null; }
    }

    private RingDataSet twoRings() {
        RingDataSet set = new RingDataSet();
        for (int i = 0; i < 2; i++) {
            RingItem ring = new RingItem();
            ring.setPath("/sdcard/ring" + i + ".mp3");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getPath()),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
            set.addRing(ring);
        }
        return set;
    }

    /** Tapping a row plays its ring and marks the row; stop clears the playing mark but keeps the row. */
    @Test
    public void playsTheTappedRingAndMarksItsRow() {
        Rows rows = new Rows();
        PlaybackController controller = new PlaybackController(RuntimeEnvironment.getApplication(), rows);
        RingDataSet set = twoRings();
        controller.setDataSet(set);

        controller.play(1);
        ShadowLooper.idleMainLooper();
        assertTrue(controller.isPlaying());
        assertEquals(1, set.getCurrentIndex());
        assertEquals(1, rows.firstIndex);
        assertEquals(1, rows.lastIndex);

        controller.stop();
        assertFalse(controller.isPlaying());
        assertEquals(1, rows.firstIndex);
        assertEquals(-1, rows.lastIndex);
    }

    /** Tapping the paused ring goes on at once, without preparing it again. */
    @Test
    public void pausedRingGoesOnWhenTappedAgain() {
        Rows rows = new Rows();
        PlaybackController controller = new PlaybackController(RuntimeEnvironment.getApplication(), rows);
        controller.setDataSet(twoRings());
        controller.play(0);
        ShadowLooper.idleMainLooper();

        controller.pause();
        assertFalse(controller.isPlaying());
        assertEquals(-1, rows.lastIndex);
        controller.play(0);
        assertTrue(controller.isPlaying());
        assertEquals(0, rows.lastIndex);
    }

    @Test
    public void refreshOfThePlayingSetClearsTheSelection() {
        Rows rows = new Rows();
        PlaybackController controller = new PlaybackController(RuntimeEnvironment.getApplication(), rows);
        RingDataSet set = twoRings();
        controller.setDataSet(set);
        controller.play(0);
        ShadowLooper.idleMainLooper();

        controller.refresh(new RingDataSet());
        assertTrue(controller.isPlaying());
        controller.refresh(set);
        assertFalse(controller.isPlaying());
        assertEquals(-1, rows.firstIndex);
    }

    @Test
    public void positionOutsideTheSetPlaysNothing() {
        PlaybackController controller = new PlaybackController(RuntimeEnvironment.getApplication(), new Rows());
        controller.setDataSet(new RingDataSet());
        controller.play(3);
        assertFalse(controller.isPlaying());
    }
}
