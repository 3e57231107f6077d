package cn.dm.common.gamecenter.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldato.launcher.exported.PreferencesHelper;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.dm.download.DownLoadManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A game centre server on loopback for the tests: fixed replies by path; the requests it got. */
class GameServer {
    final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final String base;

    GameServer() throws IOException {
        for (Class<?> c : new Class<?>[] {DownLoadManager.class, PreferencesHelper.class,
                com.daldato.launcher.exported.DownloadHelper.class, com.daldato.launcher.exported.AppManager.class,
                com.daldato.launcher.exported.StatisticsAgent.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                requests.add(path);
                String body = replies.get(path);
                byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
                ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        server.setExecutor(pool); // a held reply doesn't hold the next request
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), base);
    }

    /** Answers requests under path with handler instead of the fixed replies. */
    void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs the UI thread until the condition holds (at most 5 s). */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static final String GAMES = "[{\"id\":1,\"name\":\"Star Race\",\"pkg\":\"com.example.race\",\"version_code\":\"3\",\"show_size\":\"2 MB\"},"
            + "{\"id\":2,\"name\":\"Block Town\",\"pkg\":\"com.example.blocks\",\"version_code\":\"1\"}]";
}
