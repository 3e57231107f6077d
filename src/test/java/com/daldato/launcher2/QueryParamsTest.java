package com.daldato.launcher2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryParamsTest {

    @Test
    public void aRowUriSelectsItsIdAsAnArgument() {
        QueryParams params = new QueryParams(Uri.parse("content://com.daldato.dxhome.settings/favorites/42"), null, null);
        assertEquals("favorites", params.table);
        assertEquals("_id=?", params.selection);
        assertArrayEquals(new String[] {"42"}, params.args);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void aRowUriTakesNoSelectionOfItsOwn() {
        new QueryParams(Uri.parse("content://com.daldato.dxhome.settings/favorites/42"), "screen=?", new String[] {"1"});
    }
}
