package com.daldato.launcher2.themewidget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAdapterSlideViewTest {

    @Test
    public void theRememberedItemIsThePageShownWhenTheAdapterArrives() {
        MyAdapterSlideView slideView = new MyAdapterSlideView(RuntimeEnvironment.getApplication());
        slideView.setSelectedThemeId(30);
        slideView.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 3;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return (position + 1) * 10;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return new View(parent.getContext());
            }
        });
        assertEquals(3, slideView.getChildCount());
        assertEquals(2, slideView.getSelectedItemPosition());
    }
}
