package com.sohu.android.plugin.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpClientTest {

    @Test
    public void getRequestCarriesItsParametersAndMapsTheJsonAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = ("{\"query\":\"" + ex.getRequestURI().getRawQuery() + "\"}").getBytes("UTF-8");
                ex.sendResponseHeaders(200, b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        server.start();
        try {
            BaseHttpClient client = new BaseHttpClient();
            Map params = new HashMap();
            params.put("plugin", "news");
            BaseHttpClient$Request request = client.newGetRequest(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade", params);
            request.setMapper(new BaseHttpClient$JSONObjectMapper());
            final Object[] answer = new Object[1];
            request.setSuccessCallBack(new BaseHttpClient$HttpSuccessCallBack() {
                public void onResponse(URL url, Object response) {
                    answer[0] = response;
                }
            });
            client.REQUEST(new Executor() {
                public void execute(Runnable r) {
                    r.run();
                }
            }, request);

            assertEquals("plugin=news", ((JSONObject) answer[0]).getString("query"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aChunkedDownloadWithoutALengthIsSaved() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, 0);
                OutputStream out = ex.getResponseBody();
                out.write("plugin".getBytes("UTF-8"));
                out.close();
            }
        });
        server.start();
        try {
            final Object[] answer = new Object[1];
            final CountDownLatch done = new CountDownLatch(1);
            new BaseHttpClient().downloadFileToPath(
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/news.apk"),
                    RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                    new BaseHttpClient$HttpSuccessCallBack() {
                        public void onResponse(URL url, Object response) {
                            answer[0] = response;
                            done.countDown();
                        }
                    }, null);
            done.await(10, TimeUnit.SECONDS);

            assertEquals(6, ((File) answer[0]).length());
        } finally {
            server.stop(0);
        }
    }
}
