package daldato.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.DownloadObserver;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.downloadmgr.provider.DownloadProvider;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The download service records a download it is told of, runs it, and forgets it when it is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class HomeDownloadServiceTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DownloadController.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadProvider.class, "database", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.bin", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.sendResponseHeaders(200, 3000);
                OutputStream out = ex.getResponseBody();
                out.write(new byte[3000]);
                out.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.bin";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Intent intent(String action, long id) {
        Intent intent = new Intent(action);
        intent.putExtra("extra_download_id", id);
        intent.putExtra("extra_download_source", "market");
        intent.putExtra("extra_download_type", 2);
        intent.putExtra("extra_download_extras", "ref=slot");
        return intent;
    }

    @Test
    public void initRecordsAndRunsTheDownloadCancelForgetsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadHelper helper = DownloadHelper.getInstance(context);
        helper.addDownload("unknown", url, null, 42);
        final CountDownLatch done = new CountDownLatch(1);
        DownloadController.getInstance(context).addListener(new DownloadObserver() {
            public void onDownloadChanged(DownloadInfo info) {
                if (info.id == 42 && info.status == DownloadTask.STATUS_SUCCESS) {
                    done.countDown();
                }
            }
        });
        HomeDownloadService service = Robolectric.buildService(HomeDownloadService.class).create().get();

        service.handleDownloadIntent(intent("android.inetnt.action.dianxin.DOWNLOAD_INIT", 42));

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("ref=slot", helper.getExtras(null, 42));
        String path = DownloadManager.getInstance().getDownloadPath(42);
        assertEquals(3000, new File(path).length());
        assertEquals(0, helper.getDownloadingCount());

        service.handleDownloadIntent(intent("android.inetnt.action.dianxin.DOWNLOAD_CANCEL", 42));

        assertNull(helper.getTask(42));
    }

    @Test
    public void aCompletionWhoseFileMovedInstallsTheFileTheRecordHolds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getFilesDir(), "game.apk");
        new FileOutputStream(apk).close();
        ContentValues row = new ContentValues();
        row.put("_id", 43);
        row.put("url", url);
        row.put("path", apk.getPath());
        DownloadProvider.openDatabase(context).insert(DownloadProvider.TABLE, null, row);
        Intent done = intent("android.intent.action.dianxin.DOWNLOAD_COMPLETE", 43)
                .putExtra("extra_download_status", DownloadTask.STATUS_SUCCESS)
                .putExtra("extra_download_path", new File(context.getFilesDir(), "gone.apk").getPath());

        Robolectric.buildService(HomeDownloadService.class).create().get().handleDownloadIntent(done);

        assertEquals(Uri.fromFile(apk), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }
}
