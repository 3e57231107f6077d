package com.daldato.launcher.exported;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchHotListView;

import java.util.List;

/** The searched words, then the hot words, of the quick search list. */
public class HotListAdapter extends BaseAdapter {

    private final BaiduQuickSearchHotListView listView;

    public HotListAdapter(BaiduQuickSearchHotListView listView) {
        this.listView = listView;
    }

    private List words() {
        return BaiduQuickSearchHotListView.peekHistoryAndHotList(listView);
    }

    @Override
    public int getCount() {
        return words().size();
    }

    @Override
    public Object getItem(int position) {
        return words().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.baidu_hotword_text_view, parent, false));
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
