package com.nd.calendar.weather;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.weather.widget.UI.weather.UIWeatherFragmentAty;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetcherTest {

    @Test
    public void aCityAddedOnTheWeatherScreenShowsItsWeather() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather", exchange -> {
            byte[] body = ("city=101280101".equals(exchange.getRequestURI().getQuery())
                    ? "{\"updateTime\":\"09:00\",\"days\":[{\"day\":\"Rain\",\"night\":\"Rain\"},{\"day\":\"Cloudy\",\"night\":\"Fog\"}]}"
                    : "{}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        UIWeatherFragmentAty screen = Robolectric.buildActivity(UIWeatherFragmentAty.class).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("No weather", text.getText().toString());

        screen.findViewById(R.id.city_set_add).performClick();
        assertEquals(screen.getString(R.string.none_city_data_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.widget_city_mgr_search_edit)).setText("101280101");
        screen.findViewById(R.id.city_set_add).performClick();
        server.stop(0);
        assertEquals("Cloudy / Fog", text.getText().toString());
    }
}
