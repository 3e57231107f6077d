package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AllDownloadManagerPauseDeleteTest {

    private final DownloadManager downloads = DownloadManager.getInstance();

    @Before
    @After
    public void forgetTasks() {
        for (String id : downloads.getDownloadInfoMap().keySet()) {
            downloads.cancel(id, false);
        }
    }

    private BaseDownloadInfo task(String id) {
        BaseDownloadInfo info = new BaseDownloadInfo(id, DownloadFileType.FILE_APK.getValue(),
                "http://downloads.invalid/" + id, id, "/tmp/", id + ".apk", null);
        downloads.addTask(info, false);
        return info;
    }

    private void waitForRows(DownloadTabAdapter adapter, int rows) throws InterruptedException {
        for (int i = 0; i < 100 && adapter.getCount() != rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, adapter.getCount());
    }

    @Test
    public void twoDownloadsAreListedThenOneIsPausedAndTheOtherDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadServerService.class),
                Robolectric.setupService(DownloadServerService.class).onBind(null));
        task("app.one").setState(BaseDownloadInfo.STATE_DOWNLOADING);
        task("app.two");

        AllDownloadManagerActivity activity = Robolectric.setupActivity(AllDownloadManagerActivity.class);
        DownloadTabAdapter adapter = (DownloadTabAdapter) DownloadTab.TAB_APK.adapter;
        waitForRows(adapter, 2);

        int one = "app.one".equals(((BaseDownloadInfo) adapter.getItem(0)).getId()) ? 0 : 1;
        View row = adapter.getView(one, null, new FrameLayout(activity));
        row.findViewById(R.id.download_manage_item_state).performClick();
        assertEquals(BaseDownloadInfo.STATE_PAUSE, downloads.getTask("app.one").getState());

        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onItemClick(null, null, 1 - one, 1 - one);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(downloads.getTask("app.two"));
        assertEquals(1, adapter.getCount());
    }

    /** Sends body[from, to) and flushes it, then waits for the test to let the rest go. */
    private static void sendPart(OutputStream out, byte[] body, int from, int to, CountDownLatch go) throws Exception {
        out.write(body, from, to - from);
        out.flush();
        go.await(10, TimeUnit.SECONDS);
    }

    private static void waitForLength(File file, long length) throws InterruptedException {
        for (int i = 0; i < 100 && file.length() != length; i++) {
            Thread.sleep(20);
        }
    }

    /** Paused and resumed while the first request still hangs: the file comes out as the server sent it. */
    @Test
    public void aDownloadPausedAndResumedMidReadIsSavedWhole() throws Exception {
        final byte[] body = new byte[32768];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 251);
        final CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1), last = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/slow.apk", (HttpExchange exchange) -> {
            try {
                String range = exchange.getRequestHeaders().getFirst("Range");
                OutputStream out = exchange.getResponseBody();
                if (range == null) {
                    exchange.sendResponseHeaders(200, body.length);
                    sendPart(out, body, 0, 8192, first);
                    sendPart(out, body, 8192, 24576, last);
                    out.write(body, 24576, body.length - 24576);
                } else {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    exchange.sendResponseHeaders(206, body.length - from);
                    sendPart(out, body, from, from + 8192, second);
                    out.write(body, from + 8192, body.length - from - 8192);
                }
                out.close();
            } catch (Exception e) {
                exchange.close();
            }
        });
        server.start();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slow");
        File saved = new File(dir, "slow.apk"), temp = new File(dir, "slow.apk.temp");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), DownloadServerService.class),
                    Robolectric.setupService(DownloadServerService.class).onBind(null));
            downloads.addTask(new BaseDownloadInfo("app.slow", DownloadFileType.FILE_APK.getValue(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.apk", "app.slow",
                    dir.getPath(), "slow.apk", null), true);
            waitForLength(temp, 8192);
            AllDownloadManagerActivity activity = Robolectric.setupActivity(AllDownloadManagerActivity.class);
            DownloadTabAdapter adapter = (DownloadTabAdapter) DownloadTab.TAB_APK.adapter;
            waitForRows(adapter, 1);
            View state = adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.download_manage_item_state);

            state.performClick();
            state.performClick();
            waitForLength(temp, 16384);
            first.countDown();
            waitForLength(temp, 24576);
            second.countDown();
            for (int i = 0; i < 100 && downloads.getTask("app.slow").getState() != BaseDownloadInfo.STATE_FINISHED; i++) {
                Thread.sleep(20);
            }
            last.countDown();
            Thread.sleep(200);

            assertEquals(BaseDownloadInfo.STATE_FINISHED, downloads.getTask("app.slow").getState());
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        } finally {
            first.countDown();
            second.countDown();
            last.countDown();
            server.stop(0);
        }
    }
}
