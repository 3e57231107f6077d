package com.nd.hilauncherdev.menu.topmenu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nd.hilauncherdev.kitset.config.PreferenceHelper;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class TopMenuContentLayoutTest {

    @After
    public void stopAnimations() throws Exception {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // the home screen's background work posts back to the next test's main looper otherwise
        com.nd.hilauncherdev.kitset.util.BackgroundWork.settle();
    }

    @Test
    public void aNewUserParticipateBroadcastClearsTheNewUserFlag() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        SharedPreferences prefs = new PreferenceHelper().getPreferences(launcher);
        prefs.edit().putBoolean("key_new_user_participated", true).commit();

        launcher.sendBroadcast(new Intent("new_user_participate_action"));
        ShadowLooper.idleMainLooper();

        assertFalse(prefs.getBoolean("key_new_user_participated", true));
    }

    @Test
    public void aSmallScreensTopMenuShowsTheShortcutRowsAndNoAppRecommendations() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        View window = launcher.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        View menu = launcher.topMenuView.mainLayout;
        assertEquals(View.VISIBLE, menu.findViewById(R.id.top_menu_shortcut_menu_layout).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.top_menu_app_recommend_layout).getVisibility());
    }

    @Test
    public void theTopMenuShowsThePictureOfTodaysWeather() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather", exchange -> {
            byte[] body = "{\"updateTime\":\"08:00\",\"days\":[{\"day\":\"Sunny\",\"night\":\"Clear\"},{\"day\":\"Light rain\",\"night\":\"Rain\"}]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        ServerRequest.setServerUrl(app, "http://127.0.0.1:" + server.getAddress().getPort());
        app.getSharedPreferences("weather_cities", Context.MODE_PRIVATE).edit().putString("first_city_id", "101010100").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        View window = launcher.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        ImageView picture = (ImageView) launcher.topMenuView.mainLayout.findViewById(R.id.top_menu_weather_img);
        server.stop(0);
        assertEquals(R.drawable.wip_lightrain_64, Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
