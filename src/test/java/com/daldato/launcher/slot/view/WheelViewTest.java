package com.daldato.launcher.slot.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldato.launcher.exported.OnWheelChangedListener;
import com.daldato.launcher.exported.OnWheelScrollListener;
import com.daldato.launcher.exported.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static class Numbers implements WheelAdapter {
        private final DataSetObservable observers = new DataSetObservable();

        public void registerDataSetObserver(DataSetObserver observer) {
            observers.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.unregisterObserver(observer);
        }

        public int getItemsCount() {
            return 10;
        }

        public View getItem(int index, View convertView, View parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(String.valueOf(index));
            view.setHeight(40);
            return view;
        }

        public View getEmptyItem(View convertView, View parent) {
            return convertView != null ? convertView : new TextView(parent.getContext());
        }
    }

    private final List<String> heard = new ArrayList<String>();

    private WheelView wheel(boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new Numbers());
        wheel.setCyclic(cyclic);
        wheel.setVisibleItems(3);
        wheel.addChangeListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                heard.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) {
                heard.add("start");
            }

            public void onScrollingFinished(WheelView w) {
                heard.add("stop");
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 120);
        return wheel;
    }

    @Test
    public void aCyclicWheelWrapsIndexesRoundAndAPlainOneIgnoresThem() {
        WheelView cyclic = wheel(true);
        cyclic.setCurrentItem(-1);
        assertEquals(9, cyclic.getCurrentItem());

        WheelView plain = wheel(false);
        plain.setCurrentItem(12);
        assertEquals(0, plain.getCurrentItem());
        assertEquals("[0>9]", heard.toString());
    }

    @Test
    public void anAnimatedTurnEndsOnTheItemAndTellsTheListeners() {
        WheelView wheel = wheel(false);
        wheel.scrollToItem(3, true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(3, wheel.getCurrentItem());
        assertEquals("start", heard.get(0));
        assertEquals("stop", heard.get(heard.size() - 1));
    }
}
