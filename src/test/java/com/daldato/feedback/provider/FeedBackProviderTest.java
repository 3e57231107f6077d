package com.daldato.feedback.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.launcher.exported.FeedbackTableRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackProviderTest {

    @Test
    public void storesMessagesAndWorksOnOneRow() {
        FeedBackProvider provider = Robolectric.setupContentProvider(FeedBackProvider.class, FeedbackTableRouter.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put("topic_id", "7");
        values.put("content", "hello");
        Uri first = provider.insert(FeedbackTableRouter.MESSAGES_URI, values);
        provider.insert(FeedbackTableRouter.MESSAGES_URI, values);
        assertEquals("vnd.android.cursor.item/vnd.daldato.feedback.messages", provider.getType(first));

        values.put("content", "changed");
        assertEquals(1, provider.update(first, values, null, null));
        Cursor c = provider.query(FeedbackTableRouter.MESSAGES_URI, new String[]{"content"}, "topic_id=?",
                new String[]{"7"}, "_id");
        c.moveToFirst();
        assertEquals("changed", c.getString(0));
        assertEquals(2, c.getCount());
        c.close();
        assertEquals(1, provider.delete(first, null, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriIsRefused() {
        FeedBackProvider provider = Robolectric.setupContentProvider(FeedBackProvider.class, FeedbackTableRouter.AUTHORITY);
        provider.query(Uri.parse("content://" + FeedbackTableRouter.AUTHORITY + "/other"), null, null, null, null);
    }
}
