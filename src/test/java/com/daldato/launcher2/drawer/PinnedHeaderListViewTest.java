package com.daldato.launcher2.drawer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderListViewTest {

    static class Rows extends BaseAdapter implements PinnedHeaderAdapter {
        int headerType;
        String configured = "";

        public int getCount() {
            return 3;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return new TextView(parent.getContext());
        }

        public int getHeaderViewType(int position) {
            return headerType;
        }

        public void setHeaderAlpha(View header, int position, int alpha) {
            configured += position + "@" + alpha + ";";
        }
    }

    private static PinnedHeaderListView listWithAHeader(Rows rows) {
        Context context = RuntimeEnvironment.getApplication();
        PinnedHeaderListView list = new PinnedHeaderListView(context);
        list.setAdapter(rows);
        list.setPinnedHeaderView(new TextView(context));
        return list;
    }

    @Test
    public void aPinnedHeaderIsDrawnOpaqueAndAHiddenOneIsLeftAlone() {
        Rows rows = new Rows();
        PinnedHeaderListView list = listWithAHeader(rows);

        rows.headerType = 1;
        list.updatePinnedHeader(2);
        rows.headerType = 0;
        list.updatePinnedHeader(1);

        assertEquals("2@255;", rows.configured);
    }

    @Test
    public void aListWhosePinnedHeaderWasRemovedStillDraws() {
        Rows rows = new Rows();
        PinnedHeaderListView list = listWithAHeader(rows);
        rows.headerType = 1;
        list.updatePinnedHeader(0);

        list.setPinnedHeaderView(null);
        list.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
