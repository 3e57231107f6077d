package com.daldato.wallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

/**
 * The hot page's top bar: the page's title, a back mark on pages below the top level, and a loading
 * mark while the page reloads. The back mark sends the host activity's back.
 */
public class DXHotTopBar extends RelativeLayout implements View.OnClickListener {

    private Activity activity;
    private TextView titleView;
    private View backView;
    private View progressView;

    /** The page level shown (0 the top), the page's style and its URL, as the page last reported. */
    int level;
    String style;
    String url;
    /** Opened from the notification: back from the top page goes to the launcher. */
    boolean fromNotification;

    public DXHotTopBar(Context context) {
        super(context);
    }

    public DXHotTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.topbar_title);
        backView = findViewById(R.id.topbar_back);
        progressView = findViewById(R.id.topbar_progress);
        backView.setOnClickListener(this);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    /** Shows the page's title; the back mark shows on levels above 0; visible shows the bar. */
    public void setTopBarStatus(int level, String title, String style, String url,
            boolean fromNotification, boolean visible) {
        this.level = level;
        this.style = style;
        this.url = url;
        this.fromNotification = fromNotification;
        if (title != null) {
            titleView.setText(title);
        }
        backView.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The back mark, whatever the level. */
    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The loading mark while the page reloads. */
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
