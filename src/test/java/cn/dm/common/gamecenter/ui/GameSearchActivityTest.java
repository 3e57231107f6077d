package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daldato.dxhome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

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
}
