package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theGameListsComeFromTheServerAndTheUpdateCountIsShown() throws Exception {
        server.replies.put("/game/list", GameServer.GAMES);
        server.replies.put("/game/category", "[{\"id\":7,\"name\":\"Racing\"}]");
        server.replies.put("/game/update", "[{\"id\":1,\"name\":\"Star Race\",\"pkg\":\"com.example.race\",\"version_code\":\"4\"}]");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.main_vp_customViewPager);
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) pager.getChildAt(1)).getCount() == 2
                        && activity.findViewById(R.id.notice_num).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals(2, ((ListView) pager.getChildAt(1)).getCount());
        assertEquals(1, ((ListView) pager.getChildAt(3)).getCount());
        assertEquals("1", ((TextView) activity.findViewById(R.id.notice_num)).getText().toString());

        activity.findViewById(R.id.slide_titlebar_tv_topGame).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
