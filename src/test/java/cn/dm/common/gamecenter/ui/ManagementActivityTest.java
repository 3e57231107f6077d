package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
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
public class ManagementActivityTest {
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
    public void theUpdatesTabCountsTheGamesWithAnUpdate() throws Exception {
        server.replies.put("/game/update", GameServer.GAMES);
        final ManagementActivity activity = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        activity.findViewById(R.id.tv_update_games).performClick();
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ManagementActivity.isUpdateLoaded(activity);
            }
        });

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.management_customViewPager)).getCurrentItem());
        TextView count = (TextView) activity.findViewById(R.id.update_notice_num);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
    }
}
