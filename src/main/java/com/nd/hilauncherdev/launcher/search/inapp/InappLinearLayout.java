package com.nd.hilauncherdev.launcher.search.inapp;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/** The phone's apps for the searched word, one row each (icon and name); a tap opens the app. */
public class InappLinearLayout extends LinearLayout {

    public InappLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setInappData(InappData data) {
        removeAllViews();
        int padding = DisplayUtils.dipToPx(getContext(), 8);
        if (data.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.navigation_search_no_result);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(padding, padding, padding, padding);
            addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return;
        }
        for (Object o : data.items) {
            final SearchResultItem item = (SearchResultItem) o;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(getContext());
            if (item.icon != null) {
                icon.setImageBitmap(item.icon);
            }
            int size = DisplayUtils.dipToPx(getContext(), 40);
            row.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(Html.fromHtml(item.getTitle()));
            title.setPadding(padding, 0, 0, 0);
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.startActivitySafely(getContext(), item.getIntent());
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
