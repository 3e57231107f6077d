/*
 * Row of the feedback history list that shows a topic's content text, plus a tag icon when the
 * topic has a tag.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.feedback.model.FeedbackTopic;
import com.daldato.dxhome.R;

/**
 * 意见反馈历史列表中的一项。
 * 
 */

public class FeedbackHistoryTopicsListItemView extends RelativeLayout {

    private TextView contentText;

    private ImageView tagIcon;

    public FeedbackHistoryTopicsListItemView(Context context) {
        super(context);
    }

    public FeedbackHistoryTopicsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackHistoryTopicsListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentText = (TextView)findViewById(R.id.content);
        tagIcon = (ImageView)findViewById(R.id.tag);
    }

    public void setFeedbackTopic(FeedbackTopic topic) {
        contentText.setText(topic.getContent());
        // Uses GONE rather than INVISIBLE, so an untagged row gives the icon's space back to the
        // layout. Both states are set on each call, so a reused row never keeps the previous
        // topic's icon.
        tagIcon.setVisibility(topic.hasTag() ? View.VISIBLE : View.GONE);
    }

}
