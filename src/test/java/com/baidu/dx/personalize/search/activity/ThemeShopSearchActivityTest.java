package com.baidu.dx.personalize.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.search.db.SearchHistoryHelper;
import com.baidu.dx.personalize.search.view.SearchApplePageViewTheme;
import com.baidu.dx.personalize.search.view.SearchToolbar;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The shop search: the keyword's themes fill the first page; an empty keyword is refused. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopSearchActivityTest {

    private HttpServer server;
    private volatile String asked;

    @Before
    public void serve() throws Exception {
        final byte[] body = ("{\"result\":{\"pageinfo\":{\"recordnum\":\"2\"},\"data\":[{\"id\":\"1\",\"name\":\"Sea\"},"
                + "{\"id\":\"2\",\"name\":\"Sky\"}]}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theKeywordsThemesFillTheThemePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ThemeShopSearchActivity.class).putExtra("keyword", "blue");
        ThemeShopSearchActivity activity = Robolectric.buildActivity(ThemeShopSearchActivity.class, intent).setup().get();
        GridView grid = find((ViewGroup) activity.findViewById(R.id.search_appleview), SearchApplePageViewTheme.class);
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(asked, asked.contains("kw=blue"));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("blue", SearchHistoryHelper.loadHistory(context).get(0));
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        ThemeShopHotwordActivity activity = Robolectric.buildActivity(ThemeShopHotwordActivity.class).setup().get();
        Shadows.shadowOf(activity).getNextStartedActivity();
        SearchToolbar toolbar = (SearchToolbar) activity.findViewById(R.id.search_toolbar);
        toolbar.setKeyword("  ");

        assertEquals(false, toolbar.startSearch());
        assertEquals(activity.getString(R.string.theme_shop_search_no_keyword), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    private static GridView find(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return (GridView) child;
            }
            if (child instanceof ViewGroup) {
                GridView found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
