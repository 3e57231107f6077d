package com.nd.hilauncherdev.launcher.navigation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.navigation.NavigationFavoriteSiteView;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;
import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The navigation screen and its settings: favorite sites taken off and added back, the hot words, the switches. */
@RunWith(RobolectricTestRunner.class)
public class SitesLayoutSettingsActivityTest {

    private static int siteCount(NavigationFavoriteSiteView view) {
        int n = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            n += ((ViewGroup) view.getChildAt(i)).getChildCount();
        }
        return n;
    }

    private static void waitFor(NavigationFavoriteSiteView view, int count) throws InterruptedException {
        for (int i = 0; i < 50 && siteCount(view) != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static ViewGroup cell(NavigationFavoriteSiteView view, int index) {
        return (ViewGroup) view.getChildAt(index / 4);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A server on loopback, set as the server setting, that answers the hot word "weather". */
    private static HttpServer hotWordServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Theme.ashx/BDHotKeyv3", exchange -> {
            byte[] body = "{\"Result\":{\"refreshTime\":5000,\"items\":[{\"identifier\":\"\",\"type\":3,\"name\":\"weather\",\"url\":\"\"}]}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** A tap on the settings screen's row of that key. */
    private static void tap(PreferenceActivity settings, String key) {
        android.widget.ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof android.preference.Preference && key.equals(((android.preference.Preference) row).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
    }

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void tappedSitesLeaveAndJoinTheFavorites() throws InterruptedException {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN))
                .create().start().postCreate(null).resume();
        SitesLayoutSettingsActivity activity = Robolectric.buildActivity(SitesLayoutSettingsActivity.class)
                .create().start().resume().visible().get();
        NavigationFavoriteSiteView preset = (NavigationFavoriteSiteView) activity.findViewById(2131165905);
        NavigationFavoriteSiteView favorites = (NavigationFavoriteSiteView) activity.findViewById(2131165906);
        waitFor(preset, 8);
        waitFor(favorites, 8);
        assertEquals(8, siteCount(preset));

        cell(favorites, 0).getChildAt(0).performClick();
        assertEquals(7, NavigationHelper.getFavoriteSites(activity).size());
        assertEquals("Sina", NavigationHelper.getFavoriteSites(activity).get(0).getTitle());

        cell(preset, 0).getChildAt(0).performClick();
        waitFor(favorites, 8);
        assertEquals(8, siteCount(favorites));
        assertEquals("Baidu", NavigationHelper.getFavoriteSites(activity).get(7).getTitle());
        home.pause().stop().destroy();
    }

    @Test
    public void theNavigationScreenShowsTheServersHotWordsAndTheSiteLayoutRowsChanges() throws Exception {
        HttpServer server = hotWordServer();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN))
                .create().start().postCreate(null).resume();
        BackgroundWork.settle();
        server.stop(0);
        View navigation = home.get().getNavigationView().pluginView;
        assertTrue(texts(navigation).contains("Baidu"));
        assertTrue(texts(navigation).contains("weather"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).create().get();
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("settings_navigation_layout_websites"));
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        SitesLayoutSettingsActivity activity = Robolectric.buildActivity(SitesLayoutSettingsActivity.class, opened)
                .create().start().resume().visible().get();
        NavigationFavoriteSiteView favorites = (NavigationFavoriteSiteView) activity.findViewById(2131165906);
        waitFor(favorites, 8);
        cell(favorites, 0).getChildAt(0).performClick();
        assertFalse(texts(navigation).contains("Baidu"));
        assertTrue(texts(navigation).contains("Sina"));
        BackgroundWork.settle();
        home.pause().stop().destroy();
    }

    @Test
    public void theShowHotWordsAndShowSitesSwitchesTakeThemOffTheNavigationScreen() throws Exception {
        HttpServer server = hotWordServer();
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN))
                .create().start().postCreate(null).resume();
        BackgroundWork.settle();
        server.stop(0);
        View navigation = home.get().getNavigationView().pluginView;
        assertTrue(texts(navigation).containsAll(java.util.Arrays.asList("weather", "Baidu")));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, "settings_navigation_layout_hotword_show");
        tap(settings, "settings_navigation_layout_sites_show");
        home.pause().resume();
        assertFalse(texts(navigation).contains("weather"));
        assertFalse(texts(navigation).contains("Baidu"));
        BackgroundWork.settle();
        home.pause().stop().destroy();
    }

    @Test
    public void openingTheNavigationSettingsLeavesBackToNavigationOn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((android.preference.CheckBoxPreference) settings.findPreference("pref_desk_back_to_navigation")).isChecked());
        assertTrue(com.nd.hilauncherdev.settings.LauncherSettings.getInstance().isBackToNavigation());
    }

    @Test
    public void eachLoadOfTheHotWordsReplacesTheOnesHeld() throws Exception {
        HttpServer server = hotWordServer();
        for (int start = 0; start < 2; start++) {
            ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN))
                    .create().start().postCreate(null).resume();
            BackgroundWork.settle();
            home.pause().stop().destroy();
        }
        server.stop(0);
        assertEquals(1, com.nd.hilauncherdev.launcher.navigation.view.NavigationView.navigationItems.size());
    }
}
