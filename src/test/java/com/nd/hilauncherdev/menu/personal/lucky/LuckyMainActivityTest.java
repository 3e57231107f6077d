package com.nd.hilauncherdev.menu.personal.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LuckyMainActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String json = body.startsWith("act=info")
                    ? "{\"Code\":0,\"Result\":{\"maozhua\":120,\"jijin\":30,\"cost\":20,\"dayWheelCount\":3}}"
                    : "{\"Code\":0,\"Result\":{\"index\":2,\"count\":5,\"unit\":1,\"msg\":\"5 fund coins\",\"dayWheelCount\":2,\"imgUrl\":\"\"}}";
            byte[] bytes = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheBalancesThenASpinWinsFundCoins() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyMainActivity.class).putExtra("title", "Spin");
        LuckyMainActivity activity = Robolectric.buildActivity(LuckyMainActivity.class, intent).setup().get();

        // the obtain-coins notice: its button loads the balances from the server
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView jijin = (TextView) activity.findViewById(R.id.lk_jijin_TxtCount);
        waitFor(() -> jijin.getText().toString().contains("30"));
        assertEquals("Fund coins: 30", jijin.getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.lk_wheel_TxtCount)).getText().toString());

        activity.findViewById(R.id.lk_btn_Wheel).performClick();
        waitFor(() -> activity.luckyView.isSpinning());
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals("Fund coins: 35", jijin.getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.lk_wheel_TxtCount)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
