package com.nd.hilauncherdev.widget.taobao.hotword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaobaoHotWordBoxViewTest {

    static HotWordItem word(String title) {
        HotWordItem item = new HotWordItem();
        item.title = title;
        return item;
    }

    @Test
    public void providerWordsAreDealtIntoColumnsAndClickable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TaobaoHotWordBoxView box = new TaobaoHotWordBoxView(app, 2, true);
        final List words = new ArrayList();
        for (String t : new String[] { "a", "b", "c", "d", "e" })
            words.add(word(t));
        final HotWordItem[] clicked = new HotWordItem[1];
        box.setItemClickListener(new TaobaoHotWordBoxView.ItemClickListener() {
            public void onItemClick(View view, HotWordItem item) {
                clicked[0] = item;
            }
        });
        box.setDataProvider(new TaobaoHotWordBoxView.DataProvider() {
            public List getData() {
                return words;
            }
        });
        for (int i = 0; i < 500 && ((ViewGroup) box.findViewById(R.id.hotword_box_content_first_row)).getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ViewGroup first = (ViewGroup) box.findViewById(R.id.hotword_box_content_first_row);
        ViewGroup second = (ViewGroup) box.findViewById(R.id.hotword_box_content_second_row);
        // five text words in two columns: 3 and 2, odd column trimmed to 2
        assertEquals(2, first.getChildCount());
        assertEquals(2, second.getChildCount());
        assertEquals("a", ((TextView) first.getChildAt(0).findViewById(R.id.hotword_info_item_text)).getText().toString());
        second.getChildAt(0).performClick();
        assertSame(words.get(1), clicked[0]);
    }

    @Test
    public void withoutNetworkTheNoDataTipShows() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        TaobaoHotWordBoxView box = new TaobaoHotWordBoxView(app, 3, true);
        box.setDataProvider(null);
        ViewGroup noData = (ViewGroup) box.findViewById(R.id.search_no_data_view);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(app.getString(R.string.frame_viewfacotry_net_break_text), ((TextView) noData.getChildAt(0)).getText().toString());
    }
}
