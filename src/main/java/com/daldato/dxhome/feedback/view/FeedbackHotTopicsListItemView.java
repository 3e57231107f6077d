/*
 * Row of the hot topics list: after inflation it finds its title and content views, and
 * setFeedbackHotTopic copies a HotTopic's title and content into them.
 */
package com.daldato.dxhome.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.launcher.exported.HotTopic;
import com.daldato.dxhome.R;

/**
 * 意见反馈模块中HotTopicsListView的一项，显示标题和内容。
 * 
 */

public class FeedbackHotTopicsListItemView extends RelativeLayout {

    private TextView titleText;

    private TextView contentText;

    public FeedbackHotTopicsListItemView(Context context) {
        super(context);
    }

    public FeedbackHotTopicsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackHotTopicsListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleText = (TextView)findViewById(R.id.title);
        contentText = (TextView)findViewById(R.id.content);
    }

    /**
     * Must run after onFinishInflate, since the two TextViews are looked up there and are null
     * before it.
     */
    public void setFeedbackHotTopic(HotTopic topic) {
        titleText.setText(topic.getTitle());
        contentText.setText(topic.getContent());
    }

}
