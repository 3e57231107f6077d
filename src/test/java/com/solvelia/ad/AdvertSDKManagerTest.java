package com.solvelia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.base.util.ServerRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class AdvertSDKManagerTest {

    private HttpServer server;
    private String base;
    /** path of each request to the headers it came with */
    private final Map<String, String> terminalOf = new ConcurrentHashMap<String, String>();
    /** the advert list to answer instead of the default one */
    private volatile String adList;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String tid = ex.getRequestHeaders().getFirst("TerminalID");
                terminalOf.put(path, tid == null ? "" : tid);
                String body = "";
                if (path.endsWith("/9004")) {
                    body = "{\"AdList\":[{\"AdId\":42,\"SourceID\":7,\"Position\":3,\"Title\":\"Spring sale\","
                            + "\"ImgUrl\":\"" + base + "/a.png##" + base + "/b.png\",\"Action\":\"http://shop/1##http://shop/2\","
                            + "\"ShowUrl\":\"" + base + "/show\",\"ShowTime\":5,\"ActionArea\":\"1, 2, 30, 40\"}]}";
                } else if (path.endsWith("/commonaction/7")) {
                    body = "{\"TerminalID\":\"T-1\"}";
                }
                if (adList != null && path.endsWith("/9004")) {
                    body = adList;
                }
                byte[] b = body.getBytes("UTF-8");
                ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        server.start();
        ServerRequest.setStandInServer(base);
    }

    @After
    public void stopServer() {
        ServerRequest.setStandInServer(null);
        server.stop(0);
    }

    @Test
    public void advertsOfAPositionAreReadAndTheirShowIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdvertSDKManager.init(context, 106, "dx");

        List adverts = AdvertSDKManager.getAdvertInfos(context, "3");
        assertEquals(2, adverts.size());
        AdvertSDKManager.AdvertInfo second = (AdvertSDKManager.AdvertInfo) adverts.get(1);
        assertEquals(42, second.id);
        assertEquals("42_1", second.showId);
        assertEquals(base + "/b.png", second.picUrl);
        assertEquals("http://shop/2", second.actionIntent);
        assertEquals(30, second.actionArea.right);

        AdvertSDKManager.submitShowEvent(context, null, second);
        for (int i = 0; i < 100 && !terminalOf.containsKey("/show"); i++) {
            Thread.sleep(50);
        }
        assertTrue(terminalOf.containsKey("/action/commonaction/7"));
        assertEquals("T-1", terminalOf.get("/show"));
    }

    @Test
    public void shownScriptAdvertCallsItsLinkUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        adList = "{\"AdList\":[{\"AdId\":43,\"ImgUrl\":\"" + base + "/c.png\","
                + "\"Action\":\"jscontextcode://{\\\"js\\\":\\\"\\\"}\",\"LinkUrl\":\"" + base + "/link\"}]}";

        AdvertSDKManager.AdvertInfo ad = (AdvertSDKManager.AdvertInfo) AdvertSDKManager.getAdvertInfos(context, "3").get(0);
        AdvertSDKManager.submitShowEvent(context, null, ad);
        for (int i = 0; i < 100 && !terminalOf.containsKey("/link"); i++) {
            Thread.sleep(50);
        }
        assertTrue(terminalOf.containsKey("/link"));
    }

    @Test
    public void noServerAnswerGivesNoAdverts() {
        server.stop(0);
        assertTrue(AdvertSDKManager.getAdvertInfos(RuntimeEnvironment.getApplication(), "3").isEmpty());
    }
}
