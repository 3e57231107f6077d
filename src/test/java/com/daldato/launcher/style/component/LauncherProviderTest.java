package com.daldato.launcher.style.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

    private static final Uri FAVORITES = Uri.parse("content://com.daldato.launcher.style/favorites");

    @Test
    public void aRowUriReadsAndChangesThatRowOnly() {
        LauncherProvider provider = Robolectric.setupContentProvider(LauncherProvider.class);
        ContentValues a = new ContentValues();
        a.put("title", "Mail");
        a.put("screen", 1);
        Uri mail = provider.insert(FAVORITES, a);
        ContentValues b = new ContentValues();
        b.put("title", "Maps");
        provider.bulkInsert(FAVORITES, new ContentValues[] {b});
        assertNotNull(mail);

        ContentValues moved = new ContentValues();
        moved.put("screen", 3);
        assertEquals(1, provider.update(mail, moved, null, null));

        Cursor row = provider.query(mail, new String[] {"title", "screen"}, null, null, null);
        row.moveToFirst();
        assertEquals("Mail", row.getString(0));
        assertEquals(3, row.getInt(1));
        row.close();
        assertEquals(1, provider.delete(mail, null, null));
        Cursor all = provider.query(FAVORITES, null, null, null, null);
        assertEquals(1, all.getCount());
        all.close();
    }
}
