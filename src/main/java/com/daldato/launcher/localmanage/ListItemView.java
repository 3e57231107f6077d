package com.daldato.launcher.localmanage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

/** One tile of the local theme / lock-screen list: preview icon, name, and the "in use" mark. */
public abstract class ListItemView extends LinearLayout {

    protected ImageView iconView;
    protected TextView nameView;
    protected ImageView markView;

    public ListItemView(Context context) {
        super(context);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.local_manage_item_icon);
        nameView = (TextView) findViewById(R.id.local_manage_item_name);
        markView = (ImageView) findViewById(R.id.local_manage_item_current);
    }

    /** The mark shown on the item that is in use. */
    public ImageView getCurrentView() {
        return markView;
    }

    /** Shows the "more" tile that leads to the online list. */
    public abstract void bindMoreItem(int position);
}
