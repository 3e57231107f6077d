package com.daldato.dxhome.feedback.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.view.FeedbackHistoryTopicsListItemView;
import com.daldato.feedback.model.FeedbackTopic;

import java.util.ArrayList;
import java.util.List;

/** The user's topics, newest first, a page added at a time. */
public class HistoryTopicsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List items = new ArrayList();

    public HistoryTopicsAdapter(Context context) {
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
        FeedbackHistoryTopicsListItemView view = convertView instanceof FeedbackHistoryTopicsListItemView
                ? (FeedbackHistoryTopicsListItemView) convertView
                : (FeedbackHistoryTopicsListItemView) inflater.inflate(R.layout.feedback_history_topics_list_item, parent, false);
        view.setFeedbackTopic((FeedbackTopic) items.get(position));
        return view;
    }
}
