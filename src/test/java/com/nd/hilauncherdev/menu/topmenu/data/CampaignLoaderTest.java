package com.nd.hilauncherdev.menu.topmenu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampaignLoaderTest {

    private HttpServer server;

    private Context serve(final String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        return context;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        CampaignLoader.menuClosed = true;
    }

    @Test
    public void cardsOfKnownKindsAreReadAndTheLastPageEndsLoading() throws Exception {
        Context context = serve("{\"RecordCount\":2,\"List\":["
                + "{\"ResType\":104,\"Id\":5,\"ResId\":50,\"ResName\":\"Sea\",\"PreviewUrl\":\"http://pic.example/5.jpg\",\"LinkUrl\":\"http://pic.example/5big.jpg\"},"
                + "{\"ResType\":103,\"Id\":6,\"ResName\":\"Unknown kind\"}]}");

        List first = CampaignLoader.getInstance().loadCampaigns(context);

        assertEquals(1, first.size());
        CampaignItem card = (CampaignItem) first.get(0);
        assertEquals(104, card.type);
        assertEquals(5, card.id);
        assertEquals("Sea", card.title);
        assertEquals("http://pic.example/5big.jpg", card.jumpUrl);
        assertTrue(CampaignLoader.getInstance().loadCampaigns(context).isEmpty());
    }

    @Test
    public void withoutServerTheMenuShowsTheNoDataCard() {
        Context context = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(context, null);
        CampaignLoader.menuClosed = true;

        List cards = CampaignLoader.getInstance().loadCampaigns(context);

        assertEquals(1, cards.size());
        assertEquals(0, ((CampaignItem) cards.get(0)).id);
        assertEquals(101, ((CampaignItem) cards.get(0)).type);
    }
}
