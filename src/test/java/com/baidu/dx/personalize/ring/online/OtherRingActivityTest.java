package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;

import java.io.File;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.RingAdapter;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OtherRingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The phone's songs: one whose file is there and one whose file is gone. */
    public static class Media extends ContentProvider {
        static String present;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, "Gone", 1000, "Nobody", "100", "/nowhere/gone.mp3"});
            c.addRow(new Object[]{2, "Rain", 125000, "Clouds", "2048", present});
            return c;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void listsTheSongsOnThePhoneAndPlaysTheTappedOne() throws Exception {
        ListView list = openWithASongOnThePhone();
        RingAdapter adapter = (RingAdapter) list.getAdapter();
        assertEquals(1, adapter.getCount());
        View row = list.getChildAt(0);
        assertEquals("Rain", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2.0KB", ((TextView) row.findViewById(R.id.size)).getText().toString());

        list.performItemClick(row, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.firstIndex);
        assertEquals(0, adapter.lastIndex);
    }

    /** The phone's songs need no network: offline they are listed and play all the same. */
    @Test
    public void withoutANetworkTheSongsOnThePhoneAreListedAndPlay() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        ListView list = openWithASongOnThePhone();
        RingAdapter adapter = (RingAdapter) list.getAdapter();
        assertEquals(1, adapter.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.lastIndex);
    }

    /** Opens the screen with one song (rain.mp3) in the media store and returns its laid-out list once loaded. */
    private ListView openWithASongOnThePhone() throws Exception {
        File song = tmp.newFile("rain.mp3");
        Media.present = song.getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);

        OtherRingActivity activity = Robolectric.buildActivity(OtherRingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.ring_list);
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }
}
