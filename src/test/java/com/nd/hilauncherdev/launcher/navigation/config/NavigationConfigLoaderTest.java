package com.nd.hilauncherdev.launcher.navigation.config;

import static org.junit.Assert.assertEquals;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.net.ServerRequest;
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

@RunWith(RobolectricTestRunner.class)
public class NavigationConfigLoaderTest {

    private static final String CONFIG = "{\"responseHeader\":{\"status\":200},\"tabs\":[]}";

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = CONFIG.getBytes("UTF-8");
                ex.getResponseHeaders().add("Ver", "7");
                ex.sendResponseHeaders(200, b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), null);
        server.stop(0);
    }

    @Test
    public void theFetchedConfigIsKeptWithItsVersion() {
        NavigationConfigLoader.getInstance().fetchRemote();
        assertEquals(CONFIG, LauncherPrefs.getInstance().getNavigationContent());
        assertEquals("7", LauncherPrefs.getInstance().getNavigationVersionCode());
    }
}
