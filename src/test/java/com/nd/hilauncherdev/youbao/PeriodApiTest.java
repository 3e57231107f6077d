package com.nd.hilauncherdev.youbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.shop.api.model.ShopResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PeriodApiTest {

    private HttpServer server;
    private final String[] body = new String[1];
    private final String[] path = new String[1];

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            byte[] out = body[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void periodListIsReadAndItsLastEntryCached() {
        Context context = RuntimeEnvironment.getApplication();
        body[0] = "{\"totalRecord\":2,\"goodsPeriodList\":[{\"goodsperiodid\":7,\"bidnumber\":3,"
                + "\"goods\":{\"goodsname\":\"Phone\",\"goodsid\":11}},"
                + "{\"goodsperiodid\":8,\"prizedatetime\":\"2026-01-02 03:04:05\",\"prizestatus\":1}]}";

        ShopResponse response = PeriodApi.fetchPeriodList(context, 1, 40, 7, 2, 0, null);

        assertEquals("/action/product/1", path[0]);
        assertEquals(2, response.getPageInfo().recordCount);
        assertEquals(2, response.items.size());
        Period first = (Period) response.items.get(0);
        assertEquals(7L, first.id);
        assertEquals("Phone", first.goods.goodsName);
        Period cached = PeriodApi.loadCache();
        assertEquals(8L, cached.id);
        assertTrue(cached.prizeTime > 0);
    }

    @Test
    public void cachedPeriodKeepsALongChineseName() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 1200; i++) {
            name.append('\u5956');
        }
        body[0] = "{\"goodsPeriodList\":[{\"goodsperiodid\":9,\"goods\":{\"goodsname\":\"" + name + "\"}}]}";

        PeriodApi.fetchPeriodList(RuntimeEnvironment.getApplication(), 1, 40, 7, 2, 0, null);

        assertEquals(name.toString(), PeriodApi.loadCache().goods.goodsName);
    }

    @Test
    public void latestPeriodsMustBeATopLevelArray() {
        body[0] = "{\"goodsPeriodList\":[]}";

        ShopResponse response = PeriodApi.fetchLatestPeriods(RuntimeEnvironment.getApplication());

        assertEquals("/action/product/40", path[0]);
        assertTrue(response.items.isEmpty());
        assertFalse(response.getResult().isSuccess());
        assertEquals(8800, response.getResult().getResultCode());
    }
}
