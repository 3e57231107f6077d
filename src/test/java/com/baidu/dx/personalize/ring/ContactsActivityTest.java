package com.baidu.dx.personalize.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.baidu.dx.personalize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /** The phone's contacts: two people, and the last update asked of them. */
    public static class Contacts extends ContentProvider {
        static ContentValues values;
        static String[] args;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{11, "Ann"});
            c.addRow(new Object[]{12, "Bob"});
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues v, String selection, String[] selectionArgs) {
            values = v;
            args = selectionArgs;
            return selectionArgs.length;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedContactGetsTheRingtone() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Intent intent = new Intent().putExtra("path", "/sdcard/ring.mp3");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.contactsList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.findViewById(R.id.btnOk).performClick();

        assertEquals("/sdcard/ring.mp3", Contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertArrayEquals(new String[]{"12"}, Contacts.args);
        assertTrue(activity.isFinishing());
    }
}
