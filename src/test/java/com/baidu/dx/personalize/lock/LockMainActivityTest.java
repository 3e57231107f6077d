package com.baidu.dx.personalize.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.lock.dxlock.DXLockDetailActivity;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LockMainActivityTest {

    @Test
    public void localTabListsTheInstalledLockScreensAndOpensOne() throws Exception {
        String pkg = "com.example.lock.rain";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Rain";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName service = new ComponentName(pkg, pkg + ".LockService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("daldato.intent.action.LOCKSCREEN_START"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockMainActivity.class)
                .putExtra("SECOND_TAB", LockTab.LOCAL.ordinal());
        LockMainActivity activity = Robolectric.buildActivity(LockMainActivity.class, intent).setup().get();

        // The local grid is read on a worker thread and bound through the main looper.
        GridView grid = (GridView) activity.findViewById(R.id.local_module_gridview);
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getCount());
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name);
        assertEquals("Rain", name.getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DXLockDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pkg, started.getStringExtra("lockPkgName"));
    }

    /** Page 1 holds more items than there are pages; each drag to the end shows the next page. */
    @Test
    public void draggingToTheEndOfTheBestListLoadsTheNextPages() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String pi = exchange.getRequestURI().getQuery().replaceAll(".*[?&]pi=(\\d+).*", "$1");
            String data = "1".equals(pi) ? item(1) + "," + item(2) + "," + item(3) + "," + item(4)
                    : "2".equals(pi) ? item(5) : "3".equals(pi) ? item(6) : "";
            byte[] body = ("{\"result\":{\"pageinfo\":{\"pagenum\":\"3\"},\"data\":[" + data + "]}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            LockMainActivity activity = Robolectric.buildActivity(LockMainActivity.class).setup().get();
            GridView grid = (GridView) activity.findViewById(R.id.theme_shop_theme_list_grid);
            awaitCount(grid, 4);
            drag(grid);
            drag(grid); // again while the next page still loads
            awaitCount(grid, 5);
            drag(grid);
            awaitCount(grid, 6);
        } finally {
            server.stop(0);
        }
    }

    private static String item(int id) {
        return "{\"id\":\"" + id + "\",\"name\":\"Lock " + id + "\"}";
    }

    private static void drag(GridView grid) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 0, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    private static void awaitCount(GridView grid, int count) throws InterruptedException {
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, grid.getAdapter().getCount());
    }
}
