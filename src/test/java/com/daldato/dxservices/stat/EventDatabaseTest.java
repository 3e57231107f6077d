package com.daldato.dxservices.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {
    @Test
    public void accumulatedValueIsFoundByTagDayAndKey() {
        EventDatabase db = new EventDatabase(RuntimeEnvironment.getApplication(), "r");
        Date now = new Date();
        db.add("tag", 2, 1, "3", now, "key", 1);
        assertEquals("3", db.get("tag", new Date(now.getTime() + 1000), "key"));
        assertNull(db.get("tag", new Date(now.getTime() + 2L * 24 * 3600 * 1000), "key"));
        db.update("tag", "5", now, "key");
        assertEquals("5", db.get("tag", now, "key"));
    }

    @Test
    public void dumpThenClearEmptiesUpToTheDumpedRow() throws Exception {
        EventDatabase db = new EventDatabase(RuntimeEnvironment.getApplication(), "o");
        db.add("a", 2, 2, "x", new Date(), "k", 1);
        db.add("b", 2, 2, "y", new Date(), "k", 2);
        EventDatabase.DumpResult result = db.dumpJSON(1);
        assertEquals("a", new JSONArray(result.getData()).getJSONObject(0).getString("a"));
        db.clear(result.getMaxRowId());
        assertEquals("b", new JSONArray(db.dumpJSON(0).getData()).getJSONObject(0).getString("a"));
        db.deleteByPublicKeyVersion(2);
        assertTrue(db.isEmpty());
    }
}
