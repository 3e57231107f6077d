package com.daldato.dxhome.feedback.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.view.FeedbackConversationListItemView;
import com.daldato.feedback.model.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

/** The messages of a conversation, oldest first; an earlier page goes on top. */
public class ConversationAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List items = new ArrayList();

    public ConversationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List list) {
        items.clear();
        addItems(list);
    }

    public void addItems(List list) {
        if (list != null) {
            items.addAll(0, list);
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
        FeedbackConversationListItemView view = convertView instanceof FeedbackConversationListItemView
                ? (FeedbackConversationListItemView) convertView
                : (FeedbackConversationListItemView) inflater.inflate(R.layout.feedback_conversation_list_item, parent, false);
        view.setFeedbackReply((FeedbackMessage) items.get(position));
        return view;
    }
}
