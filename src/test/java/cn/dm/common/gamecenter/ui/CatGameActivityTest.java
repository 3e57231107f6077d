package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.baidu.dx.personalize.uri.UriParser;

import cn.dm.common.gamecenter.bean.s2c.S2cClassInfocation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CatGameActivityTest {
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
    public void aCategoryLinkShowsItsNameAndItsGames() throws Exception {
        server.replies.put("/game/list", GameServer.GAMES);
        UriParser.handleJson(new JSONObject("{\"act\":\"intent.gamecenter.type\",\"resId\":\"7\",\"name\":\"Racing\"}"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(7, ((S2cClassInfocation) intent.getSerializableExtra("classInfocation")).getId());
        CatGameActivity activity = Robolectric.buildActivity(CatGameActivity.class, intent).setup().get();
        final ListView list = (ListView) ((LinearLayout) activity.findViewById(R.id.catgame_listlayout)).getChildAt(0);
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2;
            }
        });

        assertEquals("Racing", ((TextView) activity.findViewById(R.id.more_activity_title_tv_content)).getText().toString());
        assertEquals(2, list.getCount());
        assertEquals(1, server.requests.size());
    }
}
