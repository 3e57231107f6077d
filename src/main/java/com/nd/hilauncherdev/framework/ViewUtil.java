package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

/**
 * The state views that lists show over their content, centred in the list's layout: loading, no
 * network (with a retry button), the search hint, and the empty list.
 */
public final class ViewUtil {

    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_NETWORK = 3;
    public static final int STATE_SEARCH_HINT = 4;

    private ViewUtil() {
    }

    /**
     * Adds the state view to parent and returns it. The no-network view keeps its retry button as
     * its tag.
     */
    public static View createStateView(Context context, RelativeLayout parent, int state) {
        LinearLayout view = column(context);
        if (state == STATE_LOADING) {
            view.addView(new ProgressBar(context));
            view.addView(text(context, R.string.view_state_loading));
        } else if (state == STATE_NO_NETWORK) {
            view.addView(text(context, R.string.view_state_no_network));
            Button retry = new Button(context);
            retry.setText(R.string.view_state_retry);
            view.addView(retry);
            view.setTag(retry);
        } else if (state == STATE_SEARCH_HINT) {
            view.addView(text(context, R.string.view_state_search_hint));
        }
        return addCentered(parent, view);
    }

    /** Adds the empty-list view (a title over a line of text) to parent and returns it. */
    public static View createEmptyView(Context context, RelativeLayout parent, int titleId, int textId) {
        LinearLayout view = column(context);
        TextView title = text(context, titleId);
        title.setTextSize(18);
        view.addView(title);
        view.addView(text(context, textId));
        return addCentered(parent, view);
    }

    private static LinearLayout column(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static TextView text(Context context, int textId) {
        TextView text = new TextView(context);
        text.setText(textId);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private static View addCentered(RelativeLayout parent, View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(view, params);
        return view;
    }
}
