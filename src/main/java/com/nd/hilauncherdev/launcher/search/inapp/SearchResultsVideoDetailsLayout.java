package com.nd.hilauncherdev.launcher.search.inapp;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/** A video found on the phone: its title, with a play sign when showPlay; a tap plays it. */
public class SearchResultsVideoDetailsLayout extends LinearLayout {

    public SearchResultsVideoDetailsLayout(Context context, final SearchResultItem video, boolean showPlay) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dipToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        if (showPlay) {
            ImageView play = new ImageView(context);
            play.setImageResource(android.R.drawable.ic_media_play);
            addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        TextView title = new TextView(context);
        title.setText(Html.fromHtml(video.getTitle()));
        title.setPadding(padding, 0, 0, 0);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.startActivitySafely(getContext(), video.getIntent());
            }
        });
    }
}
