package com.daldato.launcher2.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebAppBookmarkTest {

    @Before
    public void resetDao() throws Exception {
        Field instance = BookmarkDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void savedBookmarkIsListedForItsAppAndCanBeDeleted() throws Exception {
        Intent intent = new Intent().putExtra("title", "Front page").putExtra("url", "HTTP:/news.example/")
                .putExtra("appid", "news");
        WebAppAddBookmarkPage page = Robolectric.buildActivity(WebAppAddBookmarkPage.class, intent).setup().get();

        assertTrue(page.saveBookmark());
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        BookmarkDao dao = BookmarkDao.getInstance(RuntimeEnvironment.getApplication());
        List<BookmarkItem> saved = dao.getBookmarks("news");
        assertEquals(1, saved.size());
        assertEquals("http://news.example/", saved.get(0).url);
        assertTrue(dao.getBookmarks("other").isEmpty());
        assertTrue(dao.deleteBookmark(saved.get(0).id));
        assertTrue(dao.getBookmarks("news").isEmpty());
    }

    @Test
    public void bookmarkWithoutTitleIsRefused() {
        Intent intent = new Intent().putExtra("url", "http://a.example/");
        WebAppAddBookmarkPage page = Robolectric.buildActivity(WebAppAddBookmarkPage.class, intent).setup().get();
        assertFalse(page.saveBookmark());
        assertEquals(201, page.errorCode);
    }

    @Test
    public void menuOpensWithItsTwoTabs() {
        WebAppMenuActivity menu = Robolectric.buildActivity(WebAppMenuActivity.class,
                new Intent().putExtra("appid", "news")).setup().get();
        android.widget.TabHost tabs = (android.widget.TabHost) menu.findViewById(android.R.id.tabhost);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) menu.findViewById(com.daldato.dxhome.R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        tabs.setCurrentTabByTag("bookmark");
        assertEquals(1, pager.getCurrentItem());
    }
}
