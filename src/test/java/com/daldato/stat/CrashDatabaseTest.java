package com.daldato.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashDatabaseTest {
    @Test
    public void pushedKeyStartsCountingAtOne() {
        CrashDatabase db = new CrashDatabase(RuntimeEnvironment.getApplication(), "crash");
        assertTrue(db.pushRecord("NullPointerException"));
        assertEquals(1L, db.countColumnC("NullPointerException"));
        db.setColumnC("NullPointerException", 4L);
        assertEquals(4L, db.countColumnC("NullPointerException"));
        assertEquals(0L, db.countColumnC("unknown"));
    }

    @Test
    public void serialTimeIsTheServerDay() {
        // 2012-01-31 20:00 UTC is already 1 February in the server's zone (UTC+8)
        assertEquals(20120201L, ServerTime.toSerialTime(1328040000000L));
    }
}
