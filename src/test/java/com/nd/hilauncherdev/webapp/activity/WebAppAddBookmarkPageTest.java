package com.nd.hilauncherdev.webapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebAppAddBookmarkPageTest {
    private WebAppAddBookmarkPage open(String title, String url) {
        Intent intent = new Intent().putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(WebAppAddBookmarkPage.class, intent).setup().get();
    }

    /** Taps the dialog's OK and waits for the page to close once the bookmark is saved. */
    private void tapOkAndWait(WebAppAddBookmarkPage page) throws InterruptedException {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void okSavesTheBookmark() throws Exception {
        WebAppAddBookmarkPage page = open("Example", "example.com");
        tapOkAndWait(page);
        assertTrue(page.isFinishing());
        assertTrue(BookmarkDao.getInstance(page).findIdByUrl("http://example.com") > 0);
    }

    @Test
    public void aHostWithAPortGetsHttp() throws Exception {
        WebAppAddBookmarkPage page = open("Example", "www.example.net:8080");
        tapOkAndWait(page);
        assertTrue(BookmarkDao.getInstance(page).findIdByUrl("http://www.example.net:8080") > 0);
    }

    @Test
    public void emptyTitleIsRefused() {
        WebAppAddBookmarkPage page = open("", "example.org");
        assertFalse(page.saveBookmark());
        assertEquals(0xc9, page.errorCode);
        assertEquals(0, BookmarkDao.getInstance(page).findIdByUrl("http://example.org"));
    }

    /** A stored bookmark opened for editing, its address changed and saved: the row takes it. */
    @Test
    public void anEditedAddressIsSaved() throws Exception {
        Bundle bookmark = new Bundle();
        bookmark.putString("title", "Old");
        bookmark.putString("url", "http://old.example");
        bookmark.putString("appid", "app");
        WebAppAddBookmarkPage page = Robolectric.buildActivity(WebAppAddBookmarkPage.class,
                new Intent().putExtra("bookmark", bookmark)).setup().get();
        BookmarkItem stored = new BookmarkItem();
        stored.appId = "app";
        stored.title = "Old";
        stored.url = "http://old.example";
        stored.note = "";
        BookmarkDao.getInstance(page).insert(stored);

        ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.address)).setText("new.example");
        tapOkAndWait(page);

        assertEquals(stored.id, BookmarkDao.getInstance(page).findIdByUrl("http://new.example"));
        assertEquals(0, BookmarkDao.getInstance(page).findIdByUrl("http://old.example"));
    }
}
