package com.daldato.launcher2.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.LiveFolders;
import android.widget.Adapter;

import com.daldato.launcher2.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveFolderTest {

    public static class RowsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(new String[] {LiveFolders._ID, LiveFolders.NAME});
            rows.addRow(new Object[] {7L, "Inbox"});
            rows.addRow(new Object[] {8L, "Sent"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        Launcher.instance = null;
    }

    @Test
    public void aLiveFolderShowsTheRowsOfItsProvider() throws Exception {
        Robolectric.setupContentProvider(RowsProvider.class, "test.livefolder");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LiveFolderInfo info = new LiveFolderInfo();
        info.uri = Uri.parse("content://test.livefolder/rows");
        info.displayMode = 2;

        LiveFolder folder = LiveFolder.create(launcher, info);
        folder.setLauncher(launcher);
        folder.setInfo(info);

        Adapter adapter = null;
        for (int i = 0; i < 100 && adapter == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            adapter = folder.contentView.getAdapter();
        }
        assertNotNull(adapter);
        assertEquals(2, adapter.getCount());
    }
}
