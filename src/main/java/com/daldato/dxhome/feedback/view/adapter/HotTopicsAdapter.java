package com.daldato.dxhome.feedback.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.view.FeedbackHotTopicsListItemView;
import com.daldato.launcher.exported.HotTopic;

import java.util.ArrayList;
import java.util.List;

/** The hot topics, a page added at a time. */
public class HotTopicsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List items = new ArrayList();

    public HotTopicsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List list) {
        items.clear();
        addItems(list);
    }

    public void addItems(List list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackHotTopicsListItemView view = convertView instanceof FeedbackHotTopicsListItemView
                ? (FeedbackHotTopicsListItemView) convertView
                : (FeedbackHotTopicsListItemView) inflater.inflate(R.layout.feedback_hot_topics_list_item, parent, false);
        view.setFeedbackHotTopic((HotTopic) items.get(position));
        return view;
    }
}
