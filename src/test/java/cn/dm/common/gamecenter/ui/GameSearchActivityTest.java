package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daldato.launcher.exported.GameListItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import com.daldato.dxhome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class GameSearchActivityTest {
    private GameServer server;
    private GameSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        server.replies.put("/game/hotword", "[{\"name\":\"race\"},{\"name\":\"puzzle\"}]");
        server.replies.put("/game2/search", GameServer.GAMES);
        activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ll_hotsearch_list).getVisibility() == View.VISIBLE;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anEmptyQueryIsRefused() throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText("   ");
        activity.findViewById(R.id.btn_search).performClick();
        Thread.sleep(100);

        assertEquals("输入的关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/game2/search"));
    }

    @Test
    public void aHotWordIsSearchedAndItsGamesListed() throws Exception {
        ListView hot = (ListView) activity.findViewById(R.id.lv_hotsearch_list);
        assertEquals(2, hot.getCount());
        hot.performItemClick(null, 0, 0);
        final ListView results = (ListView) activity.findViewById(R.id.lv_search_result_list);
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("race", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(2 + 1, results.getCount()); // two games and the footer
    }

    @Test
    public void aNewKeywordTappedWhileASearchIsPendingListsItsOwnGames() throws Exception {
        final CountDownLatch raceHeld = new CountDownLatch(1);
        final CountDownLatch raceAsked = new CountDownLatch(1);
        final AtomicBoolean raceAnswered = new AtomicBoolean();
        server.handle("/game2/search", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                boolean race = body.toString("UTF-8").contains("\"w\":\"race\"");
                if (race) {
                    raceAsked.countDown();
                    try {
                        raceHeld.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                byte[] b = (race ? GameServer.GAMES
                        : "[{\"id\":3,\"name\":\"Puzzle Box\",\"pkg\":\"com.example.puzzle\",\"version_code\":\"1\"}]").getBytes("UTF-8");
                ex.sendResponseHeaders(200, b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
                if (race) {
                    raceAnswered.set(true);
                }
            }
        });
        final EditText edit = (EditText) activity.findViewById(R.id.et_search);
        edit.setText("race");
        activity.findViewById(R.id.btn_search).performClick();
        assertTrue(raceAsked.await(5, TimeUnit.SECONDS));

        edit.setText("puzzle");
        activity.findViewById(R.id.btn_search).performClick();
        final ListView results = (ListView) activity.findViewById(R.id.lv_search_result_list);
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getCount() > 1;
            }
        });
        raceHeld.countDown();
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return raceAnswered.get();
            }
        });
        final long settled = System.currentTimeMillis() + 300; // the held reply reaches the screen
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > settled;
            }
        });

        assertEquals(1 + 1, results.getCount()); // the puzzle game and the footer
        assertEquals("Puzzle Box", ((GameListItem) results.getItemAtPosition(0)).app.getName());
    }
}
