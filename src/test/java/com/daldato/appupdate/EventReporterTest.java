package com.daldato.appupdate;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void eventsOutsideTheAllowedSetAreNotQueued() {
        EventReporter reporter = EventReporter.getInstance(RuntimeEnvironment.getApplication(), null);
        reporter.reportEvent("postpone");
        assertFalse(reporter.flushEvents());
    }
}
