package com.baidu.dx.personalize.ring.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.FileUtil;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnLineSongListAdapterTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        LocalRingView.loadedRings.clear();
    }

    @Test
    public void tappingARowDownloadsTheRingAndTheRowTurnsToSetting() throws Exception {
        final byte[] song = new byte[]{'I', 'D', '3', 1, 2, 3};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, song.length);
            OutputStream out = exchange.getResponseBody();
            out.write(song);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File detail = new File(RingConfig.ringDir, "detail.dat");
        detail.delete();
        RingItem ring = new RingItem();
        ring.setId(7);
        ring.setName("Rain");
        ring.setAuthor("Ann");
        ring.setDownloadCount("3");
        ring.setPath("http://127.0.0.1:" + server.getAddress().getPort() + "/listen/7");
        ring.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/7.mp3");
        OnLineSongListAdapter adapter = new OnLineSongListAdapter(context);
        adapter.addSongs(Arrays.asList(ring));
        View row = adapter.getView(0, null, new FrameLayout(context));
        OnLineSongListAdapter.ViewHolder holder = (OnLineSongListAdapter.ViewHolder) row.getTag();

        holder.settingLayout.performClick();

        BaseDownloadInfo task = DownloadManager.getInstance().getTask("MYPHONE_MYRING_ID_7");
        assertEquals(RingConfig.ringDir + "/", task.getSavedDir());
        long end = SystemClock.uptimeMillis() + 10000;
        while ((task.getState() != BaseDownloadInfo.STATE_FINISHED || !Integer.valueOf(2).equals(holder.settingLayout.getTag()))
                && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(new File(task.getSavedFilePath()).exists());
        assertEquals(Integer.valueOf(2), holder.settingLayout.getTag());
        assertEquals(1, LocalRingView.loadedRings.size());
        assertEquals(ring.getPath(), LocalRingView.loadedRings.iterator().next().getDetailUrl());
        for (int i = 0; i < 250 && FileUtil.readLines(detail).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(task.getSavedFilePath(), new RingItem(FileUtil.readLines(detail).get(0)).getPath());
    }

    @Test
    public void aRingDownloadedWhileTwoListsAreOpenIsKeptOnce() throws Exception {
        final byte[] song = new byte[]{'I', 'D', '3', 4};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, song.length);
            exchange.getResponseBody().write(song);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(RingConfig.ringDir, "detail.dat").delete();
        RingItem ring = new RingItem();
        ring.setId(8);
        ring.setName("Hail");
        ring.setPath("http://127.0.0.1:" + server.getAddress().getPort() + "/listen/8");
        ring.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/8.mp3");
        OnLineSongListAdapter newest = new OnLineSongListAdapter(context);
        newest.addSongs(Arrays.asList(ring));
        OnLineSongListAdapter hottest = new OnLineSongListAdapter(context);
        hottest.addSongs(Arrays.asList(ring));
        hottest.getView(0, null, new FrameLayout(context));
        OnLineSongListAdapter.ViewHolder holder =
                (OnLineSongListAdapter.ViewHolder) newest.getView(0, null, new FrameLayout(context)).getTag();

        holder.settingLayout.performClick();
        for (int i = 0; i < 500 && !Integer.valueOf(2).equals(holder.settingLayout.getTag()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(1, LocalRingView.loadedRings.size());
    }

    @Test
    public void aProgressBroadcastShowsThePercentOnTheRow() {
        Context context = RuntimeEnvironment.getApplication();
        RingItem ring = new RingItem();
        ring.setId(9);
        ring.setName("Snow");
        ring.setPath("http://ring.example/9");
        OnLineSongListAdapter adapter = new OnLineSongListAdapter(context);
        adapter.addSongs(Arrays.asList(ring));
        OnLineSongListAdapter.ViewHolder holder =
                (OnLineSongListAdapter.ViewHolder) adapter.getView(0, null, new FrameLayout(context)).getTag();

        context.sendBroadcast(new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE")
                .putExtra("identification", "MYPHONE_MYRING_ID_9").putExtra("state", 0).putExtra("progress", 40));
        ShadowLooper.idleMainLooper();

        assertEquals("40%", holder.settingBtn.getText().toString());
        assertEquals(View.GONE, holder.applyedImage.getVisibility());
    }
}
