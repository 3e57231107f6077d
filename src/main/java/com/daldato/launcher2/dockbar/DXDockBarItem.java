package com.daldato.launcher2.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

/**
 * An app's slot in the dock: its icon, the count badge of unread messages or missed calls, and the
 * corner mark shown while the dock is edited.
 */
public class DXDockBarItem extends LinearLayout {
    public ImageView icon;
    TextView badge;
    public ImageView leftTopView;

    public DXDockBarItem(Context context) {
        super(context);
    }

    public DXDockBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /** Finds the icon, badge and corner mark among the inflated children. */
    public void initViews() {
        icon = (ImageView) findViewById(R.id.icon);
        badge = (TextView) findViewById(R.id.dock_item_badge);
        leftTopView = (ImageView) findViewById(R.id.left_top);
    }

    /** Shows the count over the icon; an empty count or "0" hides the badge. */
    public void setBadgeText(String text) {
        if (text == null || text.length() == 0 || "0".equals(text)) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(text);
            badge.setVisibility(View.VISIBLE);
        }
    }

    /** Shows (View.VISIBLE) or hides the corner mark of the dock's edit mode. */
    public void setLeftTopVisible(int visibility) {
        leftTopView.setVisibility(visibility);
    }

    /** What a tap on the corner mark does (removing the item from the dock). */
    public void setLeftTopViewListener(View.OnClickListener listener) {
        leftTopView.setOnClickListener(listener);
    }
}
