package com.daldato.launcher.exported;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import com.daldato.dxhome.feedback.FeedbackActivity;

/** The tabs of FeedbackActivity hold no content of their own: the pager below them shows it. */
public class FeedbackTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    public FeedbackTabContentFactory(Context context, FeedbackActivity activity) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
