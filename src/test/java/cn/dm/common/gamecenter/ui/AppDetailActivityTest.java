package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.daldato.dxhome.R;

import cn.dm.download.bean.DownloadAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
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
    public void theDetailIsShownAndTheDownloadButtonDownloadsTheApk() throws Exception {
        server.replies.put("/game/view", "{\"id\":1,\"name\":\"Star Race\",\"pkg\":\"com.example.race\",\"version_code\":3,"
                + "\"version\":\"1.2\",\"apk\":\"" + server.base + "/race.apk\",\"intro\":\"Fast cars.\"}");
        server.replies.put("/race.apk", "APK-BYTES");
        DownloadAppInfo info = new DownloadAppInfo();
        info.setAppId(1);
        info.setAppName("Star Race");
        info.setPkgName("com.example.race");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("gameListAppInfo", info);
        final AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        final TextView button = (TextView) activity.findViewById(R.id.appdetail_tv_download);
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDetailActivity.getGameInfo(activity) != null;
            }
        });
        assertEquals("Version : 1.2".replace("Version", "版本"), ((TextView) activity.findViewById(R.id.appdetail_version)).getText().toString());
        assertEquals("Download", button.getText().toString());

        activity.findViewById(R.id.game_detail_rl_download).performClick();
        GameServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Install".contentEquals(button.getText());
            }
        });

        assertEquals("Install", button.getText().toString());
        File apk = new File(AppDetailActivity.getDownloadInfo(activity).getFilePath());
        assertEquals(9, apk.length());
    }
}
